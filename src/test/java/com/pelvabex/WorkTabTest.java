/*
 * Robolectric tests for MainActivity's work tab and the screens its tiles and lists open, run
 * against a server restarted before each test. `work()` builds MainActivity, drains the
 * permission-request starts and keeps the WorkFragment's view in `work`. `view`, `tile` and `row`
 * then read from that view, with `tile` returning the intent a tap started. Tests use `waitFor`
 * for asynchronous loads before checking texts, intents, dialogs, toasts and the area popup.
 * AppContext values such as the area list and location are set before `work()` so the tab reads
 * them when it starts.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.amap.api.location.AMapLocation;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.ui.HtmlActivity;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.easyCorrection.communityService.CommunityServiceActivity;
import com.pelvabex.easyCorrection.employmentGuidance.EmploymentGuidanceActivity;
import com.pelvabex.easyCorrection.onTimeReporting.CheckInListActivity;
import com.pelvabex.easyCorrection.onlineEducation.OnlineEducationActivity;
import com.pelvabex.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.pelvabex.mine.MyClassActivity;
import com.pelvabex.work.WorkFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUiAutomation;

public class WorkTabTest extends AppTest {
    /**
     * These fields are set by `work()`; a second call replaces them with a new MainActivity.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private View work;

    /** Fresh server data for each test: the check-in test changes the member. */
    @Before
    public void freshServer() throws Exception {
        // Restarting discards changes an earlier test made on the server, such as an added
        // check-in.
        stopServer();
        startServer();
    }

    /** Opens the work tab: tab 0 of MainActivity. */
    private void work() {
        mainController = controller(MainActivity.class, null);
        main = mainController.get();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission request
        // Fragment index 0 is the work tab.
        work = ((WorkFragment) main.getSupportFragmentManager().getFragments().get(0)).getView();
    }

    private <T extends View> T view(int id) {
        return work.findViewById(id);
    }

    /** Taps a tile and returns the screen it starts. */
    private Intent tile(int id) {
        view(id).performClick();
        return next(main);
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 1000x5000. Without this,
        // `findViewHolderForAdapterPosition` finds no holder for the position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow popup() {
        // Latest popup shown in the application, or null if none has been.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Depth-first search for the first TextView whose text equals `text`; returns null if none
     * matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        View found = null;
        // The `found == null` check stops the scan once a match is found.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void workTabShowsCountyImagesLinksAndCheckInDot() {
        signInMember();
        work();
        RecyclerView list = view(R.id.recyclerView);
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        // Waits for three news rows, two banner pages and the visible check-in dot before
        // asserting.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && pager.getAdapter() != null
                && pager.getAdapter().getCount() == 2 && view(R.id.view_unread_point).getVisibility() == View.VISIBLE);
        assertEquals("信州区", ((TextView) view(R.id.tv_area)).getText().toString());
        assertEquals(Arrays.asList("社区矫正法解读"), texts(row(list, 1)));
        List<String> opened = new ArrayList<>();
        // A row without a link starts nothing.
        row(list, 2).performClick(); // no link
        // Every banner page is tapped; only one has a link and starts HtmlActivity.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick(); // one of two has a link
        row(list, 1).performClick();
        // Drains the started intents; each must be HtmlActivity and its url is recorded.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals(HtmlActivity.class.getName(), cls(started));
            opened.add(started.getStringExtra("url"));
        }
        String base = server.baseUrl() + "files/";
        // Row 1 was tapped last, so its page comes first.
        assertEquals(Arrays.asList(base + "news2.html", base + "news1.html"), opened); // latest first
    }

    @Test
    public void tilesOfTheMember() throws Exception {
        signInMember();
        work();
        Intent i = tile(R.id.layout_online_education);
        assertEquals(OnlineEducationActivity.class.getName(), cls(i));
        // The `learnPage` extra is JSON carrying the member's package id.
        assertEquals("pk01", new JSONObject(i.getStringExtra("learnPage")).getString("packageId"));
        i = tile(R.id.layout_community_service);
        assertEquals(CommunityServiceActivity.class.getName(), cls(i));
        assertTrue(i.hasExtra("mineInfo"));
        i = tile(R.id.layout_employment_guidance);
        assertEquals(EmploymentGuidanceActivity.class.getName(), cls(i));
        assertEquals(server.baseUrl() + "files/guide.html", i.getStringExtra("url"));
        i = tile(R.id.layout_report);
        assertEquals(CheckInListActivity.class.getName(), cls(i));
        assertTrue(i.getBooleanExtra("isSignIn", false));
        view(R.id.layout_psychological_consultation).performClick();
        // An unfinished tile only shows a toast.
        assertEquals("功能开发中，敬请期待！", toast());

        view(R.id.layout_phone).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(Arrays.asList("紧急呼叫", "0793-8221110")));
        // The dialog's button is found by its label; it must start ACTION_DIAL with the county's
        // number.
        find(dialog, "拨打").performClick();
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:0793-8221110", i.getDataString());
    }

    @Test
    public void tilesWhenTheServerHasNothingForTheMember() {
        signIn("9999", 1, "360102", "3601", "36"); // unknown member, county without a phone
        work();
        Intent i = tile(R.id.layout_online_education);
        assertEquals(OnlineEducationActivity.class.getName(), cls(i));
        // With no data for the member, the education tile still opens but carries no `learnPage`.
        assertFalse(i.hasExtra("learnPage"));
        view(R.id.layout_phone).performClick();
        waitForToast("无紧急联系人");
        // No phone means a toast and no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void areaPickerReloadsThePickedCounty() {
        signIn("1001", 2, "361102", "3611", "36");
        // Two cities are set before `work()` so the picker's parent list has two entries.
        AppContext.setAreaBeanList(Arrays.asList(area("3601", "南昌市"), area("3611", "上饶市")));
        work();
        TextView area = view(R.id.tv_area);
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        area.performClick();
        DownSelectPopupWindow popup = (DownSelectPopupWindow) popup();
        ListView parents = popup.getParentList(), children = popup.getChildList();
        assertEquals(2, parents.getCount());
        // The child list loads the counties of the signed-in city 3611; its second entry is 广丰区.
        waitFor(() -> children.getCount() == 2 && "广丰区".equals(children.getItemAtPosition(1)));
        // Picking a county renames the area and reloads the banner, which then has one page.
        children.performItemClick(null, 1, 1);
        waitFor(() -> "广丰区".equals(area.getText().toString()) && pager.getAdapter().getCount() == 1);
        // Picking parent 0 (3601) loads that city's counties.
        parents.performItemClick(null, 0, 0);
        waitFor(() -> "东湖区".equals(children.getItemAtPosition(0)));
        children.performItemClick(null, 0, 0);
        waitFor(() -> "东湖区".equals(area.getText().toString()) && pager.getAdapter().getCount() == 0);
        // A Back key down-and-up pair dismisses the popup.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // Back closes it
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        area.performClick();
        assertTrue(popup.isShowing());
        int bottom = area.getResources().getDisplayMetrics().heightPixels - 1;
        // A touch on the screen's last pixel row lies outside the popup and also dismisses it.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bottom, 0)); // so does a touch outside
        assertFalse(popup.isShowing());
        // After the area change, the phone tile uses the picked county, which has no number.
        view(R.id.layout_phone).performClick();
        waitForToast("无紧急联系人");
    }

    @Test
    public void noAreaPickerForType1OrWithoutAreas() {
        signInMember();
        AppContext.setAreaBeanList(Arrays.asList(area("3611", "上饶市")));
        work();
        TextView area = view(R.id.tv_area);
        // A type-1 member gets no right-hand arrow, and tapping shows no popup even though areas
        // are set.
        assertNull(area.getCompoundDrawables()[2]);
        area.performClick();
        assertNull(popup());

        signIn("1001", 2, "361102", "3611", "36");
        AppContext.setAreaBeanList(null);
        work();
        area = view(R.id.tv_area);
        // A type-2 member gets the arrow, but without an area list the tap still shows no popup.
        assertTrue(area.getCompoundDrawables()[2] != null);
        area.performClick();
        assertNull(popup());
    }

    @Test
    public void htmlActivityLoadsLinkInlineHtmlOrTipsNone() {
        signInMember();
        work();
        RecyclerView list = view(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        HtmlActivity html = controller(HtmlActivity.class, next(main)).get();
        WebView web = html.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "files/news2.html", shadowOf(web).getLastLoadedUrl());

        String inline = "<p style=\"color:#333\">明日报到 100%</p>";
        html = controller(HtmlActivity.class, new Intent().putExtra("url", inline)).get();
        web = html.findViewById(R.id.webView);
        // A url extra holding HTML is loaded as data in UTF-8 rather than as a link.
        assertEquals(inline, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);

        open(HtmlActivity.class);
        // With no extras the screen only tips that no link was found.
        assertEquals("未获取到链接", toast());
    }

    @Test
    public void checkInAddsARecordThatTheListShows() {
        signInMember();
        AMapLocation here = new AMapLocation("gps");
        here.setAddress("信州区五三大道8号");
        // The location is set before the tab opens so the new check-in records this address.
        AppContext.setMapLocation(here);
        work();
        waitFor(() -> view(R.id.view_unread_point).getVisibility() == View.VISIBLE);
        CheckInListActivity checkIn = controller(CheckInListActivity.class, tile(R.id.layout_report)).get();
        LRecyclerView list = checkIn.findViewById(R.id.recycler_view);
        // Three existing records load first; tapping the right bar action adds a fourth, which
        // appears at row 0.
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 3);
        checkIn.getTabRight().performClick();
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 4);
        assertEquals("签到成功", toast());
        assertTrue(texts(row(list.getRecyclerView(), 0)).contains("信州区五三大道8号"));
        assertEquals(View.GONE, checkIn.getTabRight().getVisibility()); // no second check-in from this screen

        // Pausing and resuming MainActivity refreshes the tab, and the dot disappears once no
        // check-in is open.
        mainController.pause().resume(); // back on the work tab: no check-in open any more
        waitFor(() -> view(R.id.view_unread_point).getVisibility() == View.GONE);
        checkIn = controller(CheckInListActivity.class, tile(R.id.layout_report)).get();
        assertEquals(View.GONE, checkIn.getTabRight().getVisibility());
    }

    @Test
    public void employmentGuidanceShowsTheGuidePage() {
        signInMember();
        work();
        Activity guide = controller(EmploymentGuidanceActivity.class, tile(R.id.layout_employment_guidance)).get();
        assertEquals("就业指导", guide.getTitle().toString());
        assertEquals(server.baseUrl() + "files/guide.html", shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Online education from its tile, then the first course row tapped: the detail screen's intent. */
    private Intent firstCourse() {
        signInMember();
        work();
        OnlineEducationActivity courses = controller(OnlineEducationActivity.class, tile(R.id.layout_online_education)).get();
        RecyclerView list = ((LRecyclerView) courses.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(list, 0)).contains("社区矫正法基础"));
        // The labels must be loaded before the tap so the started intent carries them in
        // `labelString`.
        waitFor(() -> !"".equals(labelString(courses))); // the labels load beside the list
        row(list, 0).performClick();
        return next(courses);
    }

    @Test
    public void onlineEducationRowOpensTheCourseDetail() throws Exception {
        Intent i = firstCourse();
        assertEquals(CourseDetailActivity.class.getName(), cls(i));
        // The `courseItem` extra is JSON for the tapped course.
        assertEquals("v01", new JSONObject(i.getStringExtra("courseItem")).getString("videoId"));
        assertTrue(i.getStringExtra("labelString").contains("法律"));
    }

    @Test
    public void courseDetailShowsTheCourseAndOpensEmptyWithoutExtras() {
        CourseDetailActivity detail = controller(CourseDetailActivity.class, firstCourse()).get();
        ImageView cover = detail.findViewById(R.id.iv_cover);
        assertEquals(Arrays.asList("社区矫正法基础", "法律 心理", "介绍社区矫正法的基本内容。"), shown(detail));
        waitFor(() -> cover.getDrawable() != null);

        // Without extras the detail keeps its default title, blank texts and no cover image.
        detail = open(CourseDetailActivity.class);
        assertEquals("课程详情", detail.getTitle().toString());
        assertEquals(Arrays.asList("", "", ""), shown(detail));
        assertNull(((ImageView) detail.findViewById(R.id.iv_cover)).getDrawable());
    }

    private static Object labelString(Activity courses) {
        try {
            // Reads MyClassActivity's private `labelString` from the given screen; reflection
            // failures become AssertionErrors.
            Field labels = MyClassActivity.class.getDeclaredField("labelString");
            labels.setAccessible(true);
            return labels.get(courses);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> shown(Activity detail) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tv_name, R.id.tv_labels, R.id.tv_notes}) {
            // Trimmed so surrounding whitespace in the notes does not affect the comparison.
            out.add(((TextView) detail.findViewById(id)).getText().toString().trim());
        }
        return out;
    }

    private static AreaBean area(String id, String name) {
        // Only the id and name are filled, which is all the area picker tests need.
        AreaBean bean = new AreaBean();
        bean.areaId = id;
        bean.areaName = name;
        return bean;
    }
}
