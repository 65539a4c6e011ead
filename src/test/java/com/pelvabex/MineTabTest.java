/*
 * Robolectric tests for the me tab of MainActivity and every screen it opens, run against the
 * `server` inherited from AppTest after a member signs in. `meTab` taps the tab and waits for the
 * profile. `fromMeTab` adds a row tap and returns the started intent, which tests pass to
 * `controller` to build that screen. Edits are checked where they land: `member` re-reads member
 * 1107 from the server over HTTP. List checks go through `row`, which waits until the paged list
 * holds the expected count, because data arrives asynchronously and assertions made before then
 * would see empty lists.
 */
package com.pelvabex;

import static android.Manifest.permission.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.google.gson.JsonParser;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.pelvabex.easyCorrection.onlineEducation.microLive.MicroLiveDetailActivity;
import com.pelvabex.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.pelvabex.mine.*;
import com.pelvabex.view.RadiusProgressbar;

import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.*;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.ApiServer;

/** The me tab and the screens it opens. Member 1107 is the one whose profile the tests edit. */
public class MineTabTest extends AppTest {
    /**
     * Current year and month in ISO form, so expected times such as `M + "-08 09:00"` match items
     * the served data places in the running month.
     */
    private static final String M = YearMonth.now().toString();
    /**
     * Views shown only to type-1 members. `meTabShowsTheProfileAndScoresAndEachRowOpensItsScreen`
     * expects all of them VISIBLE, and `onlyType1MembersSeeTheScoresAndTheirRows` expects all of
     * them GONE.
     */
    private static final int[] TYPE_1_ONLY = {R.id.layout_progress, R.id.layout_my_class, R.id.line_my_class, R.id.layout_my_live,
            R.id.line_my_live, R.id.layout_my_teach, R.id.line_my_teach, R.id.layout_my_active, R.id.line_my_active};

    /** Taps tab 3 of MainActivity and waits for the profile; returns the tab's view. */
    private static View meTab(ActivityController<MainActivity> main) {
        ((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        // Fragment index 3 matches the tab order, so it is the MineFragment the click just showed.
        MineFragment mine = (MineFragment) main.get().getSupportFragmentManager().getFragments().get(3);
        // A non-empty name means the profile request has answered and filled the views.
        waitFor(() -> mine.isVisible() && text(mine.getView(), R.id.tv_name).length() > 0);
        shadowOf(main.get()).clearNextStartedActivities(); // the permission requests
        return mine.getView();
    }

    /** Taps a row of the me tab; returns the screen it starts. */
    private static Intent fromMeTab(int row) {
        // Each call creates a new MainActivity, so each row test starts from a fresh main screen.
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        meTab(main).findViewById(row).performClick();
        // The intent comes from AppTest's `next`, taken from MainActivity's started activities.
        return next(main.get());
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static View root(Activity a) { return a.getWindow().getDecorView(); }

    /** Row i of the paged list under root, once it holds count rows. */
    private static View row(View root, int i, int count) {
        // LRecyclerView wraps the RecyclerView; the adapter count and the laid-out children are
        // read from the inner list.
        RecyclerView list = ((LRecyclerView) root.findViewById(R.id.recycler_view)).getRecyclerView();
        // Both conditions are needed: the count confirms the page has loaded, and `getChildCount()
        // > i` ensures `getChildAt(i)` below is not null.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body as UTF-8 text.
            return new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so callers, including `waitFor` lambdas,
            // need no checked-exception handling.
            throw new AssertionError(e);
        }
    }

    /** A field of member 1107 as the server now holds it. */
    private static String member(String key) {
        // The response is a JSON object whose `data` object holds the member fields; the chosen
        // field is returned as a string.
        return JsonParser.parseString(fetch(server.baseUrl() + "TbMember/fineMine.do?memberId=1107"))
                .getAsJsonObject().getAsJsonObject("data").get(key).getAsString();
    }

    /**
     * Type 1 makes the scores and the TYPE_1_ONLY rows appear; the three codes are the same ones
     * the type-2 sign-ins use.
     */
    private static void signIn1107() { signIn("1107", 1, "361102", "3611", "36"); } // 小吴, onlineLearn 100%, active 80%

    @Test
    public void meTabShowsTheProfileAndScoresAndEachRowOpensItsScreen() {
        signInMember();
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        View tab = meTab(main);
        int[] ids = {R.id.tv_name, R.id.tv_company, R.id.tv_signature, R.id.tv_integral, R.id.tv_integral2,
                R.id.tv_edu_progress, R.id.tv_community_progress};
        String[] shown = {"小明", "信州区水南司法所", "天天向上", "86 积分", "42 积分", "35%", "60%"};
        // The `ids` and `shown` arrays pair up by index, so both must keep the same order and
        // length.
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(tab, ids[i]));
        for (int id : TYPE_1_ONLY) assertEquals(View.VISIBLE, tab.findViewById(id).getVisibility());
        ImageView avatar = tab.findViewById(R.id.iv_person_icon); // the served avatar, cropped to the view, replaces the 48dp default
        // The view's width must be positive first, since a 0 width would equal a not-yet-loaded
        // drawable's size trivially.
        waitFor(() -> avatar.getWidth() > 0 && avatar.getDrawable().getIntrinsicWidth() == avatar.getWidth());

        int[] rows = {R.id.tv_name, R.id.layout_my_class, R.id.layout_my_live, R.id.layout_my_teach,
                R.id.layout_my_active, R.id.layout_setting, R.id.view_edu, R.id.view_community};
        Class<?>[] screens = {UserInfoEditActivity.class, MyClassActivity.class, MyLiveActivity.class, MyTeachActivity.class,
                MyActiveActivity.class, SettingActivity.class, OnLineEduActivity.class, CommunityScoreListActivity.class};
        // The `rows` and `screens` arrays pair by index: each tap must start exactly the class at
        // the same position.
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // `next` consumes the started intent, so the next iteration sees only the screen its
            // own tap started.
            assertEquals(screens[i].getName(), next(main.get()).getComponent().getClassName());
            waitFor(() -> true); // the click debounce resets on the main looper
        }
    }

    @Test
    public void profileArrivingAfterTheTabIsGoneIsKeptWithoutItsViews() {
        signInMember();
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        meTab(main);
        FragmentManager fragments = main.get().getSupportFragmentManager();
        MineFragment mine = (MineFragment) fragments.getFragments().get(3);
        // Clearing the stored profile lets the wait below detect the response that arrives after
        // the fragment is removed.
        AppContext.setUserInfo(null);
        fragments.beginTransaction().detach(mine).commitNow();
        fragments.beginTransaction().attach(mine).commitNow(); // resumes: asks for the profile again
        // The fragment is removed before the re-requested profile answers. The test passes only if
        // that late answer is still stored in AppContext without touching the now-missing views.
        fragments.beginTransaction().remove(mine).commitNow();
        waitFor(() -> AppContext.getUserInfo() != null);
    }

    @Test
    public void editProfileSavesTheNicknameAndUploadsThePickedAvatar() throws Exception {
        signIn1107();
        // The intent started by tapping the avatar on the tab builds the edit screen.
        UserInfoEditActivity edit = controller(UserInfoEditActivity.class, fromMeTab(R.id.iv_person_icon)).get();
        edit.findViewById(R.id.layout_icon).performClick();
        // The gallery button in the choice dialog starts the system picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_galley).performClick();
        // A small text file stands as the picked image. Its content is compared with what the
        // server later serves, to prove the upload carried the file unchanged.
        Path image = Files.writeString(edit.getCacheDir().toPath().resolve("me.png"), "picked image");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, // the system picker
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image.toFile())));
        ((EditText) edit.findViewById(R.id.tv_name)).setText("吴同学");
        // The right-hand bar action saves the form, uploading the avatar and the nickname.
        edit.getTabRight().performClick();
        // An avatar URL containing /uploads/ shows that the server stored a newly uploaded file.
        waitFor(() -> member("selfHeadImg").contains("/uploads/"));
        assertEquals("吴同学", member("nickName"));
        assertEquals("picked image", fetch(member("selfHeadImg")));
    }

    @Test
    public void editSignatureSavesTheTextAndTheProfileShowsIt() {
        signIn1107();
        UserInfoEditActivity edit = controller(UserInfoEditActivity.class, fromMeTab(R.id.tv_signature)).get();
        edit.findViewById(R.id.layout_signature).performClick();
        // The signature editor is started for a result; its intent is reused both to build the
        // editor and to return the result below.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        EditSignatureActivity sign = controller(EditSignatureActivity.class, asked.intent).get();
        EditText text = sign.findViewById(R.id.et_signature);
        // A signature of only a space counts as empty and is refused with a toast, leaving the
        // editor open.
        text.setText(" ");
        sign.findViewById(R.id.btn_ok).performClick();
        assertEquals("个性签名不能为空", toast());
        text.setText("好好学习");
        waitFor(() -> true); // the click debounce resets
        sign.findViewById(R.id.btn_ok).performClick();
        // The editor finishes only after the save call returns, so the server check below sees the
        // new text.
        waitFor(sign::isFinishing);
        assertEquals("好好学习", member("autograph"));
        // Passes the editor's result code and intent back to the edit screen, which then shows the
        // new signature.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals("好好学习", text(root(edit), R.id.tv_signature));
    }

    @Test
    public void myClassesListTheVideosAndARowOpensTheCourseWithItsLabels() throws Exception {
        signInMember();
        MyClassActivity screen = controller(MyClassActivity.class, fromMeTab(R.id.layout_my_class)).get();
        // Row 0 of the three videos: title, points and a count.
        View row = row(root(screen), 0, 3);
        assertEquals(asList("社区矫正法基础", "2积分", "128"), texts(row));
        // The private `labelString` field is read by reflection because the test has no other way
        // to see it.
        Field labels = MyClassActivity.class.getDeclaredField("labelString"); // loaded beside the list
        labels.setAccessible(true);
        // Reflection errors count as not ready. The wait ends once the labels are non-empty, so
        // the detail screen gets the "法律 心理" text it is checked for.
        waitFor(() -> { try { return !"".equals(labels.get(screen)); } catch (Exception e) { return false; } });
        row.performClick();
        View detail = root(controller(CourseDetailActivity.class, next(screen)).get());
        assertEquals("社区矫正法基础", text(detail, R.id.tv_name));
        assertEquals("法律 心理", text(detail, R.id.tv_labels));
    }

    @Test
    public void myActivitiesShowBothPagesAndTitlesSwipesAndMenuSwitch() {
        signInMember();
        MyActiveActivity screen = controller(MyActiveActivity.class, fromMeTab(R.id.layout_my_active)).get();
        // The pager's two fragments hold community activities (5 rows) and self-built ones (6
        // rows); each is checked at row 0.
        View active = row(screen.fragments.get(0).getView(), 0, 5), self = row(screen.fragments.get(1).getView(), 0, 6);
        assertEquals("社区清洁志愿活动", text(active, R.id.tv_title));
        assertEquals(asList("社区图书角整理", "待审核"), asList(text(self, R.id.tv_title), text(self, R.id.tv_sign_time)));
        // The selected title is white and the other takes `black_33`; the first page starts
        // selected.
        List<Integer> firstMarked = asList(Color.WHITE, screen.getResources().getColor(R.color.black_33));
        assertEquals(firstMarked, asList(screen.cyTitle.getCurrentTextColor(), screen.selfTitle.getCurrentTextColor()));
        screen.selfTitle.performClick();
        assertEquals(1, screen.mViewPager.getCurrentItem());
        assertEquals(Color.WHITE, screen.selfTitle.getCurrentTextColor());
        // Changing the page directly must re-mark the titles just as tapping a title does.
        screen.mViewPager.setCurrentItem(0); // as a swipe does
        assertEquals(firstMarked, asList(screen.cyTitle.getCurrentTextColor(), screen.selfTitle.getCurrentTextColor()));
        // AppTest's `barView` finds the title-bar item labelled 审批记录.
        barView(screen, "审批记录").performClick();
        assertEquals(ApprovalRecordActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void myLecturesListTheMembersLectures() {
        signInMember();
        MyTeachActivity screen = controller(MyTeachActivity.class, fromMeTab(R.id.layout_my_teach)).get();
        // Row texts in order: title, points, time and place.
        assertEquals(asList("法律知识讲座", "2积分", M + "-08 09:00", "上饶市司法局报告厅"), texts(row(root(screen), 0, 3)));
        // A lecture with no place leaves the content view empty rather than showing a placeholder.
        assertEquals("", text(row(root(screen), 2, 3), R.id.item_tv_content)); // a lecture without a place
    }

    @Test
    public void myLiveClassesOpenTheLiveDetailWithItsLabels() {
        signInMember();
        MyLiveActivity screen = controller(MyLiveActivity.class, fromMeTab(R.id.layout_my_live)).get();
        // Row 0 of the two live classes.
        row(root(screen), 0, 2).performClick();
        View detail = root(controller(MicroLiveDetailActivity.class, next(screen)).get());
        assertEquals("普法直播课", text(detail, R.id.tv_name));
        assertEquals("法律知识在线直播。", text(detail, R.id.tv_notes).trim());
        assertEquals("普法直播 心理直播", text(detail, R.id.tv_labels));
        // The cover image loads asynchronously, so it is awaited rather than asserted at once.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_cover)).getDrawable() != null);
    }

    @Test
    public void settingsTellTheVersionIsTheLatestAndLogOutThroughMain() throws Exception {
        signInMember();
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        meTab(main).findViewById(R.id.layout_setting).performClick();
        SettingActivity settings = controller(SettingActivity.class, next(main.get())).get();
        shadowOf(settings.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // a server whose version is not newer than the app's 1.0.3
        Path data = Files.writeString(Files.createTempFile("data", ".json"), Files.readString(Paths.get("stubs/server/data.json"))
                .replace("\"version\": \"1.0.4\"", "\"version\": \"1.0.3\""));
        // The property is set only around `start`, so just this second server reads the edited
        // data copy.
        System.setProperty("api.data", data.toString());
        // Port 0 lets the server take any free port; `baseUrl` reports it.
        ApiServer same = ApiServer.start(0);
        System.clearProperty("api.data");
        // Points the app at the second server. The finally block restores the shared server and
        // stops this one even if the dialog never appears.
        System.setProperty("api.url", same.baseUrl());
        try {
            settings.findViewById(R.id.tv_check_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本为最新版本"));
        } finally {
            System.setProperty("api.url", server.baseUrl());
            same.stop();
        }

        settings.findViewById(R.id.tv_logout).performClick();
        // Logout starts MainActivity. Delivering that intent via `newIntent` lets main clear the
        // member id, start login and finish itself.
        main.newIntent(next(settings));
        assertEquals("", AppContext.getMemberId());
        assertEquals(LoginActivity.class.getName(), next(main.get()).getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void learningRecordListsTheStudyNewestFirst() {
        signInMember();
        Intent opened = fromMeTab(R.id.view_edu);
        // The learning-record screen is opened with type 0.
        assertEquals(0, opened.getIntExtra("type", -1));
        OnLineEduActivity screen = controller(OnLineEduActivity.class, opened).get();
        // Row 0 holds the newest record: course, points gained and time.
        assertEquals(asList("社区矫正法基础", "+2", M + "-02 20:00"), texts(row(root(screen), 0, 3)));
    }

    @Test
    public void communityScoreDetailListsThisMonthsActivitiesAndFinishedSelfBuiltOnes() {
        signInMember();
        CommunityScoreListActivity screen = controller(CommunityScoreListActivity.class, fromMeTab(R.id.view_community)).get();
        // Page 0 lists community activities and page 1 self-built ones; each has 2 rows this
        // month.
        assertEquals(asList("社区活动", "+2", M + "-02 09:00", "交通文明劝导"), texts(row(screen.fragments.get(0).getView(), 0, 2)));
        // only this month's finished ones (status 5) of the member's 6
        assertEquals(asList("自建活动", "+3", M + "-10 14:00", "小区垃圾分类"), texts(row(screen.fragments.get(1).getView(), 0, 2)));
    }

    @Test
    public void profileFormTipsAnEmptyNameAndAnUnchangedFormAndSavesANewNickname() {
        signIn1107();
        UserInfoEditActivity edit = controller(UserInfoEditActivity.class, fromMeTab(R.id.tv_company)).get();
        EditText name = edit.findViewById(R.id.tv_name);
        // Keeps the loaded nickname so the form can later be made equal to the saved profile.
        String before = name.getText().toString();
        // Whitespace-only counts as empty.
        name.setText("  ");
        edit.getTabRight().performClick();
        assertEquals("昵称不能为空", toast());
        // With the original name restored the form matches the stored profile, so saving only tips
        // 无修改 and the screen stays open.
        name.setText(before);
        edit.getTabRight().performClick();
        assertEquals("无修改", toast());
        assertFalse(edit.isFinishing());
        name.setText("吴吴");
        edit.getTabRight().performClick();
        waitFor(edit::isFinishing);
        assertEquals("吴吴", member("nickName"));
    }

    @Test
    public void progressBarsTakeTheDayColourBelowFullAndKeepTheMainColourAtFull() {
        signIn1107();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        View tab = meTab(controller(MainActivity.class, null));
        int main = tab.getResources().getColor(R.color.color_main);
        // From the 25th the first constant applies, from the 22nd to the 24th the second, and
        // otherwise the main colour. For example, day 23 gives the second constant and day 10
        // gives `main`.
        int dayColour = day >= 25 ? 0xFFFD4A2E : day >= 22 ? 0xFFFF6C3F : main;
        RadiusProgressbar edu = tab.findViewById(R.id.progress_edu), community = tab.findViewById(R.id.progress_community);
        // Member 1107 is at 100 in education, which keeps the main colour. Community is at 80,
        // below full, so it takes the day colour.
        assertEquals(asList(100f, main, 80f, dayColour), asList(edu.getProgress(), edu.getProgressColor(),
                community.getProgress(), community.getProgressColor()));
        // The community percentage text uses the same colour as its bar.
        assertEquals(dayColour, ((TextView) tab.findViewById(R.id.tv_community_progress)).getCurrentTextColor());
    }

    @Test
    public void onlyType1MembersSeeTheScoresAndTheirRows() {
        signIn("1001", 2, "361102", "3611", "36"); // type 2, no nickname
        View tab = meTab(controller(MainActivity.class, null));
        // For a type-2 member every type-1 view is GONE, while settings stays visible.
        for (int id : TYPE_1_ONLY) assertEquals(View.GONE, tab.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_setting).getVisibility());
        assertEquals("王建国", text(tab, R.id.tv_name));
        // The score text stays empty for this member.
        assertEquals("", text(tab, R.id.tv_integral));
    }
}
