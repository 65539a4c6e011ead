/*
 * End-to-end tests of the community-service flow: MainActivity's tile, CommunityServiceActivity,
 * ActiveMenuActivity's list and MyActiveActivity's approval records. Each step clicks a view,
 * takes the started intent with next and builds the target from that intent, so every screen gets
 * the extras its caller really set. List rows are read by binding them through the screen's own
 * adapter. The expected texts and counts are what the API answers for member 1002.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.pelvabex.common.AppContext;
import com.pelvabex.common.GpsService;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.easyCorrection.communityService.ActiveMenuActivity;
import com.pelvabex.easyCorrection.communityService.CommunityServiceActivity;
import com.pelvabex.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.pelvabex.mine.MyActiveActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityServiceTest extends AppTest {

    /** Work tab -> community-service tile -> CommunityServiceActivity with the member's "mineInfo". */
    private CommunityServiceActivity openCommunityService() {
        // Storage and fine-location permissions are granted before MainActivity is created, so the
        // screens start as if the user had allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Built through controller so the test's after-step finishes it with the other opened
        // screens.
        MainActivity main = controller(MainActivity.class, null).get();
        main.findViewById(R.id.layout_community_service).performClick();
        Intent i = next(main);
        assertEquals(CommunityServiceActivity.class.getName(), i.getComponent().getClassName());
        // The intent from next is passed on unchanged, carrying whatever extras MainActivity put
        // on it.
        return controller(CommunityServiceActivity.class, i).get();
    }

    /** The activity menu as the community-service screen starts it, its first page loaded. */
    private ActiveMenuActivity openActiveMenu() {
        // Two cities, 3601 南昌市 and 3611 上饶市; the member's city is 3611.
        List<AreaBean> cities = new ArrayList<>();
        for (String[] c : new String[][]{{"3601", "南昌市"}, {"3611", "上饶市"}}) {
            AreaBean city = new AreaBean();
            city.areaId = c[0];
            city.areaName = c[1];
            cities.add(city);
        }
        // Set before the screens open; the area picker's parent list later offers these two
        // cities, 南昌市 at position 0.
        AppContext.setAreaBeanList(cities);
        CommunityServiceActivity service = openCommunityService();
        service.findViewById(R.id.layout_active_menu).performClick();
        Intent i = next(service);
        assertEquals(ActiveMenuActivity.class.getName(), i.getComponent().getClassName());
        ActiveMenuActivity menu = controller(ActiveMenuActivity.class, i).get();
        // The list loads on a background request, so any row at all means the first page has
        // arrived.
        waitFor(() -> rows(menu) > 0);
        return menu;
    }

    private static RecyclerView list(Activity a) {
        // LRecyclerView wraps the RecyclerView, so the adapter is reached through getRecyclerView.
        return ((LRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** Binds row position through the screen's own adapter, as the list does when it scrolls there. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Each call creates and binds a new holder, so a row read after a reload shows the
        // reloaded data.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /** Button text ("" when hidden), signed-up count and remaining places of a row. */
    private static String state(Activity a, int position) {
        View r = row(a, position);
        TextView btn = text(r, R.id.handle_btn);
        // Example: a signed-up row with status 2, 12 signed up and 18 left, reads "取消报名 12人 18人".
        // A hidden button leaves a leading space, as in " 0人 25人".
        return (btn.getVisibility() == View.VISIBLE ? btn.getText() : "") + " "
                + text(r, R.id.tv_sign_up_num).getText() + " " + text(r, R.id.tv_surplus_num).getText();
    }

    @Test
    public void communityServiceShowsProgressAndOpensMenuAndMyActivities() {
        signInMember();
        CommunityServiceActivity service = openCommunityService();
        // 60% and 42 积分 are the progress and score the API returns for member 1002.
        assertEquals("60%", ((TextView) service.findViewById(R.id.tv_community_progress)).getText().toString());
        assertEquals("42 积分", ((TextView) service.findViewById(R.id.tv_active_score)).getText().toString());
        service.findViewById(R.id.layout_active_menu).performClick();
        // next is taken right after each click, so the second assertion sees only the intent from
        // the second click.
        assertEquals(ActiveMenuActivity.class.getName(), next(service).getComponent().getClassName());
        service.findViewById(R.id.layout_my_active).performClick();
        assertEquals(MyActiveActivity.class.getName(), next(service).getComponent().getClassName());
    }

    @Test
    public void activityMenuSignsUpAndCancels() {
        signInMember();
        ActiveMenuActivity menu = openActiveMenu();
        // The area label starts at the member's city, 3611, named 上饶市 in the list set up in
        // openActiveMenu.
        assertEquals("上饶市", menu.areaText.getText().toString());
        View r = row(menu, 1);
        assertEquals("敬老院慰问", text(r, R.id.tv_title).getText().toString());
        // Row 1 before signing up: button 报名, 5 signed up and 15 places left.
        assertEquals("报名 5人 15人", state(menu, 1));

        // The click runs the listener the adapter bound on this freshly bound row.
        text(r, R.id.handle_btn).performClick();
        waitForToast("报名成功");
        // After the toast the list reloads. Waiting for rows again lets the next read see one more
        // sign-up and one fewer place.
        waitFor(() -> rows(menu) > 0);
        assertEquals("取消报名 6人 14人", state(menu, 1));

        text(row(menu, 1), R.id.handle_btn).performClick();
        waitForToast("取消成功");
        // By the cancel, the screen has stopped GpsService, as the next stopped service shows.
        assertEquals(GpsService.class.getName(), shadowOf(menu).getNextStoppedService().getComponent().getClassName());
        waitFor(() -> rows(menu) > 0);
        assertEquals("报名 5人 15人", state(menu, 1));
    }

    @Test
    public void areaPickerReloadsTheListForAChildArea() throws Exception {
        signInMember();
        ActiveMenuActivity menu = openActiveMenu();
        assertEquals(10, rows(menu)); // city 3611: its two counties
        menu.findViewById(R.id.ll_select_area).performClick();
        // The arrow's tag records which image it shows; opening the picker switches it to the down
        // arrow.
        assertEquals(R.mipmap.down_area_arraw, (int) menu.stateImg.getTag());
        // mPopupDialog is private, so the popup is reached by reflection.
        java.lang.reflect.Field f = ActiveMenuActivity.class.getDeclaredField("mPopupDialog");
        f.setAccessible(true);
        DownSelectPopupWindow popup = (DownSelectPopupWindow) f.get(menu);
        assertTrue(popup.isShowing());
        ListView children = popup.getChildList();
        // The counties load in the background; once there are two, position 1 is 广丰区.
        waitFor(() -> children.getAdapter().getCount() == 2);
        assertEquals("广丰区", children.getAdapter().getItem(1));

        // Picking a county closes the popup, puts its name on the label, sets the arrow back to
        // enter_icon and reloads the list for that county alone, down from ten rows to one.
        children.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("广丰区", menu.areaText.getText().toString());
        assertEquals(R.mipmap.enter_icon, (int) menu.stateImg.getTag());
        waitFor(() -> rows(menu) == 1);
        assertEquals("广丰区环境整治", text(row(menu, 0), R.id.tv_title).getText().toString());

        // another city: its children replace the list, a pick loads that county
        menu.findViewById(R.id.ll_select_area).performClick();
        waitFor(() -> "361102".equals(menu.currentArea.areaId)); // reopening reloads and preselects the member's county
        // Parent position 0 is 南昌市 (3601). The wait below checks both the count and 东湖区 in first
        // place, so it does not read the previous city's children.
        popup.getParentList().performItemClick(null, 0, 0);
        waitFor(() -> "东湖区".equals(children.getAdapter().getCount() == 2 ? children.getAdapter().getItem(0) : null));
        children.performItemClick(null, 0, 0);
        // Both the count and the title are awaited, because the 广丰区 list also has exactly one row.
        waitFor(() -> rows(menu) == 1 && "东湖区公益讲解".equals(text(row(menu, 0), R.id.tv_title).getText().toString()));
    }

    @Test
    public void buttonStatesAndRemainingPlaces() {
        signInMember();
        ActiveMenuActivity menu = openActiveMenu();
        assertEquals("取消报名 12人 18人", state(menu, 0)); // signed up, status 2
        assertEquals("报名结束 30人 0人", state(menu, 2)); // not signed up, status 5
        assertEquals("已报名 18人 2人", state(menu, 3)); // signed up, status 5
        assertEquals(" 0人 25人", state(menu, 4)); // not signed up, status 1: no button
        assertEquals("取消报名 8人 7人", state(menu, 5)); // signed up, status 1
        assertEquals("报名结束 10人 0人", state(menu, 6)); // full: the server ends sign-up
        assertEquals("已报名 6人 14人", state(menu, 9)); // signed up, status 3
        // "已报名" and "报名结束" do nothing
        text(row(menu, 3), R.id.handle_btn).performClick();
        text(row(menu, 6), R.id.handle_btn).performClick();
        // A refresh after the clicks still shows the same states and counts, so those two buttons
        // changed nothing.
        menu.refresh();
        waitFor(() -> rows(menu) == 10);
        assertEquals("已报名 18人 2人", state(menu, 3));
        assertEquals("报名结束 10人 0人", state(menu, 6));
        // No toast was raised at any point, so neither click reached a request that answers with
        // one.
        assertEquals(null, toast());

        // only member type 1 sees the button
        signIn("1001", 2, "361102", "3611", "36");
        // A type 2 member opens the menu directly without an intent; row 1 keeps its counts but
        // shows no button.
        ActiveMenuActivity other = controller(ActiveMenuActivity.class, null).get();
        waitFor(() -> rows(other) == 10);
        assertEquals(" 5人 15人", state(other, 1));
    }

    @Test
    public void approvalRecordsListTheSelfBuiltApplications() {
        signInMember();
        CommunityServiceActivity service = openCommunityService();
        service.findViewById(R.id.layout_my_active).performClick();
        MyActiveActivity mine = controller(MyActiveActivity.class, next(service)).get();
        // The 审批记录 action sits in the title bar and is found by its text once the bar shows it.
        barView(mine, "审批记录").performClick();
        Intent i = next(mine);
        assertEquals(ApprovalRecordActivity.class.getName(), i.getComponent().getClassName());
        ApprovalRecordActivity records = controller(ApprovalRecordActivity.class, i).get();
        // Six records, each read as its title and the status text in item_tv_score, in the order
        // the API returns them.
        waitFor(() -> rows(records) == 6);
        List<String> got = new ArrayList<>();
        for (int p = 0; p < 6; p++) {
            View r = row(records, p);
            got.add(text(r, R.id.item_tv_title).getText() + " " + text(r, R.id.item_tv_score).getText());
        }
        assertEquals(Arrays.asList("社区图书角整理 待审核", "小区垃圾分类 已完成", "公园卫生清扫 已通过",
                "自行组织聚会 未通过", "帮扶困难家庭 已完成", "河道清洁 已完成"), got);
    }
}
