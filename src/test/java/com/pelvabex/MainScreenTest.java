/*
 * Robolectric tests for the main screen. They cover tab switching and the fragment shown, province
 * loading, the version check and forced update download, the permission request that gates that
 * check, the unread badge driven by events, the notification broadcast receiver that turns pushes
 * into EventBus events, pushed logout, and the reservation result dialog. main signs in, grants
 * the three permissions if asked and builds the activity. shown requires exactly one visible
 * fragment in the container, and Sink records every EventBean posted while it is registered. push
 * sends a notification-received broadcast, with the extra when one is given, and runs the looper
 * so the events have arrived before it returns.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CustomPathUtils;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.contact.ContactFragment;
import com.pelvabex.mine.LoginActivity;
import com.pelvabex.mine.MineFragment;
import com.pelvabex.view.RadiusProgressbar;
import com.pelvabex.work.WorkFragment;
import com.zenrarel.common.UpDateDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

public class MainScreenTest extends AppTest {
    /**
     * The order matters: permissionAnswerDecidesTheUpdateCheck passes grant results in this order,
     * so index 0 is READ_EXTERNAL_STORAGE.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    public static class Sink {
        final List<EventBean> got = new ArrayList<>();

        @Subscribe
        public void on(EventBean e) { got.add(e); }
    }

    /**
     * With granted false the permissions stay ungranted, so the screen has to request them.
     */
    private static ActivityController<MainActivity> main(boolean granted) {
        signInMember();
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return controller(MainActivity.class, null);
    }

    private static View tab(MainActivity a, int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(i);
    }

    private static Fragment shown(MainActivity a) {
        Fragment out = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                // Fails as soon as a second visible fragment is found in the container.
                assertNull("one fragment shown", out);
                out = f;
            }
        return out;
    }

    private static TextView badge(MainActivity a) {
        // The badge is the second child of the messages tab's view, next to its icon group.
        return (TextView) ((ViewGroup) tab(a, 2)).getChildAt(1);
    }

    private static View dialogText(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the size check below requires a single match.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static void push(String extra) {
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        if (extra != null) i.putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        waitFor(() -> true);
    }

    @Test
    public void mainScreenTabsSwitchProvincesLoadAndMineSelectsMe() {
        ActivityController<MainActivity> c = main(true);
        MainActivity a = c.get();
        // Exactly one province is expected; its streetName field carries the name.
        waitFor(() -> AppContext.mProvices.size() == 1);
        assertEquals("江西省", AppContext.mProvices.get(0).streetName);
        assertEquals(Arrays.asList("工作台", "通讯录", "消息", "我"), texts(a.findViewById(R.id.tab_layout)));
        assertTrue(shown(a) instanceof WorkFragment);

        tab(a, 1).performClick();
        waitFor(() -> shown(a) instanceof ContactFragment);
        // The tab's icon is the first child of the tab view's first child; the selected tab must
        // show the select variant.
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) tab(a, 1)).getChildAt(0)).getChildAt(0);
        assertEquals(R.mipmap.ic_tab_contact_select, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Even with the "mine" extra set to false, the new intent switches the screen to
        // MineFragment.
        c.newIntent(new Intent(a, MainActivity.class).putExtra("mine", false));
        waitFor(() -> shown(a) instanceof MineFragment);
    }

    @Test
    public void newerForcedVersionDownloadsWithProgressAndInstalls() {
        MainActivity a = main(true).get();
        // With the permissions granted, the update dialog appears on its own after the screen
        // opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        dialogText(upgrade, "升级版本");
        dialogText(upgrade, "新版本1.0.4");
        dialogText(upgrade, "立即更新").performClick();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        dialogText(progress, "下载进度");
        RadiusProgressbar bar = progress.findViewById(R.id.low_task_progress);
        // next returns the install intent started once the download finishes, which also closes
        // the progress dialog.
        Intent install = next(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.zenrarel.fileProvider/"));
        assertFalse(progress.isShowing());
        // The progress is neither 0 nor 100, which shows it moved during the download.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        // The download is saved under the app cache path and named after the version text; its
        // length must be 20480 bytes.
        assertEquals(20480, new File(CustomPathUtils.CACHE_PATH_APP + "apk_新版本1.0.4.apk").length());
    }

    @Test
    public void notNewerVersionSaysNothingOnTheMainScreen() throws Exception {
        // Copies the server data with the version set to 1.0.3, which is not newer than the
        // installed version.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        data.getAsJsonObject("version").addProperty("version", "1.0.3");
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        System.setProperty("api.data", file.getPath());
        // Port 0 lets the second server take any free port; api.url then points the app at it.
        ApiServer same = ApiServer.start(0);
        System.setProperty("api.url", same.baseUrl());
        try {
            main(true);
            // The log line shows the version check ran with both versions at 1.0.3, so the missing
            // dialog below is not just a check that never happened.
            waitFor(() -> ShadowLog.getLogsForTag("LogUtil").stream().anyMatch(l -> l.msg.equals("1.0.3:1.0.3")));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // The properties and server are restored in finally, so later tests use the usual
            // server even when this one fails.
            System.clearProperty("api.data");
            System.setProperty("api.url", server.baseUrl());
            same.stop();
            file.delete();
        }
    }

    private static Fragment asker(MainActivity a) {
        List<Fragment> askers = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        // Keeps only the fragment that carries the permission request; exactly one must be
        // attached.
        askers.removeIf(f -> !(f instanceof RequestPermissionsUtils.PermissionFragment));
        assertEquals(1, askers.size());
        return askers.get(0);
    }

    @Test
    public void permissionAnswerDecidesTheUpdateCheck() {
        // Android asks one set at a time: the update check waits for the screen's request
        MainActivity yes = main(false).get();
        // All three permissions go in a single request.
        assertEquals(3, shadowOf(yes).getLastRequestedPermission().requestedPermissions.length);
        assertNull(toast());
        // Answers request code 1 with every result 0, which is PackageManager.PERMISSION_GRANTED;
        // the update dialog then appears and no toast is shown.
        asker(yes).onRequestPermissionsResult(1, PERMS, new int[]{0, 0, 0});
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(toast());

        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity no = main(false).get();
        // Only the first permission is denied, and that is enough to show the failure toast and
        // skip the update check.
        asker(no).onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        waitFor(() -> "获取权限失败请去设置里打开".equals(toast()));
        // Comparing the shown-dialog count with the count before this second screen shows no
        // update dialog was added.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newMessageEventShowsUnreadBadgeUntilMessagesTabIsSelected() {
        MainActivity a = main(true).get();
        assertEquals(View.GONE, badge(a).getVisibility());
        // This event makes the badge show "2".
        EventBus.getDefault().post(new EventBean(1001));
        waitFor(() -> badge(a).getVisibility() == View.VISIBLE);
        assertEquals("2", badge(a).getText().toString());
        tab(a, 2).performClick();
        // Selecting the messages tab hides the badge straight away, with no looper run in between.
        assertEquals(View.GONE, badge(a).getVisibility());
    }

    @Test
    public void pushNotificationFromTheManifestReceiverPostsEvents() {
        // Exactly one receiver in the manifest must handle this action.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")).size());
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        // A "live" extra with a liveId posts one event with code 1002 that carries the same
        // liveId.
        push("{\"type\":\"live\",\"liveId\":\"live7\"}");
        assertEquals(1, sink.got.size());
        assertEquals(1002, sink.got.get(0).code);
        assertEquals("live7", sink.got.get(0).liveId);
    }

    @Test
    public void pushReceiverBranches() {
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        // A missing extra and an empty one each still post code 1001, "loginout" posts 1004, and
        // "live" without liveId posts 1002 with liveId "".
        push(null);
        push("");
        push("{\"type\":\"loginout\"}");
        push("{\"type\":\"live\"}");
        assertEquals(4, sink.got.size());
        for (int i = 0; i < 4; i++) assertEquals(new int[]{1001, 1001, 1004, 1002}[i], sink.got.get(i).code);
        assertEquals("", sink.got.get(3).liveId);
        sink.got.clear();
        // Malformed JSON, an unknown type and a JSON array post nothing, and neither do the three
        // other broadcast actions sent below.
        push("{type:");
        push("{\"type\":\"other\",\"liveId\":\"1\"}");
        push("[]");
        for (String action : new String[]{"cn.jpush.android.intent.REGISTRATION",
                "cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED"})
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        waitFor(() -> true);
        assertTrue(sink.got.isEmpty());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MyPushReceiver")) logged.add(l.msg);
        // The receiver logs each action, and for notifications it logs the raw extra, so even the
        // malformed one shows up in the log.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList("JPush 用户注册成功",
                "接受到推送下来的自定义消息", "用户点击打开了通知", "接受到推送下来的通知 extra:{type:")));
    }

    @Test
    public void pushedLogoutShowsTipThenSignsOutToLogin() {
        ActivityController<MainActivity> c = main(true);
        MainActivity a = c.get();
        // Waiting for the update dialog first makes sure the logout tip is the latest dialog once
        // the push arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        push("{\"type\":\"loginout\"}");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        dialogText(tip, "您的账号在其他手机登录，请重新登录");
        dialogText(tip, "确定").performClick();
        // The tip's confirm button starts MainActivity again; feeding that intent back through
        // newIntent clears the member id and type, starts LoginActivity and finishes the screen.
        Intent logout = next(a);
        assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
        c.newIntent(logout);
        assertEquals("", AppContext.getMemberId());
        assertEquals(0, AppContext.getMemberType());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reservationResultDialogShowsTextAndReusesItself() {
        MainActivity a = main(true).get();
        // The result for this request code carries the text in its "reservationResult" extra.
        shadowOf(a).callOnActivityResult(8739, Activity.RESULT_OK, new Intent().putExtra("reservationResult", "预约成功"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("预约成功", ((TextView) d.findViewById(R.id.tv_reservation_result)).getText().toString());
        a.showReservationResultDialog("预约失败");
        // A second call reuses the same dialog instance and only replaces its text.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
        assertEquals("预约失败", ((TextView) d.findViewById(R.id.tv_reservation_result)).getText().toString());
    }

    @Test
    public void versionComparison() {
        assertTrue(UpDateDialog.isReadyForUpdate("1.0.4"));
        assertTrue(UpDateDialog.isReadyForUpdate("1.1.0"));
        assertTrue(UpDateDialog.isReadyForUpdate("2.0"));
        assertTrue(UpDateDialog.isReadyForUpdate("1.0.10"));
        assertFalse(UpDateDialog.isReadyForUpdate("1.0.3"));
        assertFalse(UpDateDialog.isReadyForUpdate("1.0.2"));
        assertFalse(UpDateDialog.isReadyForUpdate("0.9.9"));
        assertFalse(UpDateDialog.isReadyForUpdate("1"));
        assertFalse(UpDateDialog.isReadyForUpdate("1.0"));
        assertTrue(UpDateDialog.isReadyForUpdate("1.0.4.1"));
        assertTrue(UpDateDialog.isReadyForUpdate("1.0.3.9"));
        // a part that is no number counts as equal
        assertTrue(UpDateDialog.isReadyForUpdate("1.x.9"));
        // The non-number part "v1" counts as equal and the remaining parts 0 and 3 match, so the
        // whole version counts as equal and is not newer; "abc" likewise compares as equal.
        assertFalse(UpDateDialog.isReadyForUpdate("v1.0.3"));
        assertFalse(UpDateDialog.isReadyForUpdate("abc"));
        assertFalse(UpDateDialog.isReadyForUpdate(""));
        assertFalse(UpDateDialog.isReadyForUpdate(null));
        // the installed version is the one compared
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.pelvabex").versionName = "1.0.4";
        assertFalse(UpDateDialog.isReadyForUpdate("1.0.4"));
        assertTrue(UpDateDialog.isReadyForUpdate("1.0.5"));
    }
}
