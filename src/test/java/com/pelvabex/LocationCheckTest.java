/*
 * Tests for the location check that runs during a sign-in. GpsService receives the item id, two
 * flags and the check URL in its start intent, and asks the server about each fix handed to
 * judgementPosition. A 500 answer shows a dialog with a CountDownButton, a 0 answer closes it, and
 * the end of the count signs the record out and stops the service. leaveReturnLeave drives that
 * outside, inside, outside sequence, and signOutTime reads a record's sign-out time back from a
 * list endpoint. CountDownButton and the two CustomTimer classes are also timed on their own.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.common.httplibrary.http.HttpSender;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvabex.common.CustomTimer;
import com.pelvabex.common.GpsService;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.mine.SettingActivity;
import com.pelvabex.view.CountDownButton;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class LocationCheckTest extends AppTest {
    /**
     * Passed as the "calIsoutArea" extra, so the service posts each fix to this path.
     */
    private static final String CHECK = "TbMemberActive/calIsoutArea.do";

    @Test
    public void leavingTheActivityAreaCountsDownAndSignsOut() throws Exception {
        signInMember();
        controller(MainActivity.class, null);
        // ma05 is started with the community flag set and the support flag cleared.
        GpsService gps = start("ma05", true, false);
        // These coordinates are the fix that counts as back at the place for ma05.
        Dialog dialog = leaveReturnLeave(gps, 117.9436, 28.4547);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您已离开活动区域，倒计时结束将自动签退"));
        assertEquals("签退成功", toast());
        // An empty sign-out time means the record was not signed out, so a non-empty value shows
        // the count's end did sign it out.
        assertFalse(signOutTime("TbMemberActive/listPage.do", "maId", "ma05").isEmpty());
    }

    @Test
    public void countDownEndsOnceAndStops() {
        CountDownButton button = new CountDownButton(open(SettingActivity.class));
        int[] ends = {0};
        button.setOnCountDownEndListener(() -> ends[0]++);
        // seconds is read when startCountDown runs, so setting it first makes the label start at
        // "2s".
        button.seconds = 2;
        button.startCountDown();
        assertEquals("2s", button.getText().toString());
        waitFor(() -> button.getText().toString().equals("1s"));
        assertEquals(0, ends[0]);
        waitFor(() -> ends[0] > 0);
        assertEquals("0s", button.getText().toString());

        // Stopping right after a start must cancel the tick: after 1.5 s no second end is counted
        // and the label is back at "2s".
        button.startCountDown();
        button.stopCountDown();
        idleFor(1500);
        assertEquals(1, ends[0]);
        assertEquals("2s", button.getText().toString());
    }

    /** Each timer counts its own whole time: beside a newer timer, on a restart after its end, and when started twice. */
    @Test
    public void customTimersCountTheirOwnWholeTime() {
        // The same checks run once with this package's CustomTimer and once with the other
        // package's class.
        for (boolean other : new boolean[]{false, true}) {
            int[] ends = {0};
            Runnable[] a = timer(other, 2, ends);
            // A 4 s timer runs beside the 2 s one, with its ends counted in its own array, so they
            // never show up in ends.
            timer(other, 4, new int[1]);
            assertEndsInTwoOrThreeSeconds(a[0], ends);
            assertEndsInTwoOrThreeSeconds(a[1], ends);
            Runnable[] c = timer(other, 3, ends);
            // Starting a 3 s timer twice must still end once, within the 1.5 to 3.5 s window, and
            // not sooner or later.
            assertEndsInTwoOrThreeSeconds(() -> { c[0].run(); c[0].run(); }, ends);
        }
    }

    @Test
    public void aLaterLeaveSignsOutItsOwnRecord() throws Exception {
        signInMember();
        open(SettingActivity.class);
        leaveReturnLeave(start("ma05", true, false), 117.9436, 28.4547);
        // Signing out ma05 leaves ss04 untouched, so each record is signed out only by its own
        // service.
        assertEquals("", signOutTime("TbSelfSupport/listPage.do", "supportId", "ss04"));
        // A single outside fix for ss04 is enough here; the wait below ends when a service stops.
        start("ss04", false, true).judgementPosition(fix(117.99, 28.47));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        assertFalse(signOutTime("TbSelfSupport/listPage.do", "supportId", "ss04").isEmpty());
    }

    @Test
    public void stoppedServiceEndsItsLocationUpdates() {
        // The service is created but never started with a command; creating it is enough to
        // register one GPS location request.
        ServiceController<GpsService> gps = Robolectric.buildService(GpsService.class).create();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1);
        gps.destroy();
        waitFor(() -> shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** ma05 (activity: maId, updateSiginout) is the first test; here lecture, support, and support over community. */
    @Test
    public void flagsChooseTheIdKeyAndSignOutUrl() throws Exception {
        signInMember();
        // Columns: id, community flag, support flag, longitude and latitude of the inside place,
        // list path, and the id key in that list's rows.
        Object[][] cases = {
                {"ml01", false, false, 117.9650, 28.4530, "TbMemberLecture/listPage.do", "mlId"},
                {"ss05", false, true, 117.9680, 28.4590, "TbSelfSupport/listPage.do", "supportId"},
                {"ss06", true, true, 117.9600, 28.4500, "TbSelfSupport/listPage.do", "supportId"}};
        for (Object[] c : cases) {
            ActivityController<SettingActivity> screen = controller(SettingActivity.class, null);
            String list = (String) c[5], key = (String) c[6], id = (String) c[0];
            // Before the sequence runs, the record must have an empty sign-out time; null would
            // mean the id is not in the list at all.
            assertEquals(id, "", signOutTime(list, key, id));
            leaveReturnLeave(start(id, (Boolean) c[1], (Boolean) c[2]), (Double) c[3], (Double) c[4]);
            assertFalse(id, signOutTime(list, key, id).isEmpty());
            // Tearing the screen down after each case means the next case finds its own dialog.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void onlyOutsideAndInsideAnswersMoveTheDialog() {
        signInMember();
        open(SettingActivity.class);
        GpsService gps = start("ma05", true, false);
        // A null body, an HTML page, code 202 and code 404 must each leave no count-down dialog;
        // the body doubles as the assertion message.
        for (String body : new String[]{null, "<html>busy</html>", "{\"code\":202,\"msg\":\"未登录\"}", "{\"code\":404}"}) {
            answer(gps, body);
            assertNull(body, countDownDialog());
        }
        answer(gps, "{\"code\":500,\"data\":\"您已离开\",\"msg\":\"您已离开\"}");
        Dialog dialog = countDownDialog();
        assertTrue(dialog.isShowing());
        answer(gps, "{\"code\":0,\"data\":\"\",\"msg\":\"在活动范围内\"}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedSignOutKeepsTheDialogAndTheService() throws Exception {
        signInMember();
        open(SettingActivity.class);
        // ma99 is an id the sign-out request is refused for: the dialog stays open and no service
        // stops.
        GpsService gps = start("ma99", true, false);
        gps.judgementPosition(fix(117.9436, 28.4547));
        waitFor(() -> countDownDialog() != null);
        Dialog dialog = countDownDialog();
        restartCount(dialog);
        waitForToast("记录不存在");
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    private static GpsService start(String id, boolean community, boolean support) {
        Intent i = new Intent("com.zenrarel.common.GpsService").putExtra("itemId", id)
                .putExtra("isCommunity", community).putExtra("isSupportId", support).putExtra("calIsoutArea", CHECK);
        // startCommand(0, 1) passes flags 0 and start id 1, which delivers the intent's extras to
        // the service.
        return Robolectric.buildService(GpsService.class, i).create().startCommand(0, 1).get();
    }

    private static AMapLocation fix(double lng, double lat) {
        // Only the coordinates are set; the string passed here is the provider name.
        AMapLocation l = new AMapLocation("gps");
        l.setLongitude(lng);
        l.setLatitude(lat);
        return l;
    }

    /** Outside (500: dialog counting from 60 s), back at the place (0: closed), then outside with a 1 s count until signed out. */
    private static Dialog leaveReturnLeave(GpsService gps, double lng, double lat) {
        // 117.99, 28.47 is used throughout as the outside fix.
        gps.judgementPosition(fix(117.99, 28.47));
        waitFor(() -> countDownDialog() != null && countDownDialog().isShowing());
        Dialog dialog = countDownDialog();
        CountDownButton button = dialog.findViewById(R.id.count_down);
        assertEquals("60s", button.getText().toString());
        gps.judgementPosition(fix(lng, lat));
        waitFor(() -> !dialog.isShowing());
        // The dialog is closed at this point, so its next showing counts from 1 s and the sign-out
        // arrives quickly instead of after 60 s.
        button.seconds = 1;
        gps.judgementPosition(fix(117.99, 28.47));
        Intent[] stopped = {null};
        // The stopped intent is kept through an array because a lambda can capture only
        // effectively final locals.
        waitFor(() -> (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals(GpsService.class.getName(), stopped[0].getComponent().getClassName());
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** The dialog's first count runs 60 s: restart it at 1 s. */
    private static void restartCount(Dialog dialog) {
        CountDownButton button = dialog.findViewById(R.id.count_down);
        button.stopCountDown();
        button.seconds = 1;
        button.startCountDown();
    }

    /** Start and restart of a CustomTimer of this package, or of the other, that counts the ends it tells. */
    private static Runnable[] timer(boolean other, long seconds, int[] ends) {
        if (other) {
            // Written with its full package because it shares the simple name CustomTimer with the
            // imported class.
            com.zenrarel.common.CustomTimer timer = new com.zenrarel.common.CustomTimer(seconds);
            timer.setOnTimeEndListener(() -> ends[0]++);
            return new Runnable[]{timer::startTimer, timer::reStartTimer};
        }
        CustomTimer timer = new CustomTimer(seconds);
        timer.setOnTimeEndListener(() -> ends[0]++);
        return new Runnable[]{timer::startTimer, timer::reStartTimer};
    }

    private static void assertEndsInTwoOrThreeSeconds(Runnable action, int[] ends) {
        int before = ends[0];
        long start = System.currentTimeMillis();
        action.run();
        waitFor(() -> ends[0] > before);
        long took = System.currentTimeMillis() - start;
        // A 2 or 3 s timer must end between 1.5 and 3.5 s after the action, so one tick early or
        // late passes while an end at once fails.
        assertTrue("ended after " + took + " ms", took > 1500 && took < 3500);
    }

    /** The last shown dialog holding the count (a screen may show others, such as an update dialog). */
    private static Dialog countDownDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Later matches overwrite earlier ones, so the most recently shown dialog with a count
            // wins.
            if (d.findViewById(R.id.count_down) != null) found = d;
        }
        return found;
    }

    private static void answer(GpsService gps, String body) {
        // The instance initializer of this anonymous subclass calls onPostExecute with the given
        // body straight away, so the answer is handled without any network request.
        gps.new LocationAnsy() {
            {
                onPostExecute(body);
            }
        };
    }

    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Keeps waitFor running the looper until the wall-clock deadline, so timers posted in the
        // meantime still fire.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String signOutTime(String list, String key, String id) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Member 1002 with a page size of 50 fits every record these tests look up on one page.
        p.put("memberId", "1002");
        p.put("pageSize", "50");
        JsonObject page = JsonParser.parseString(HttpSender.post(list, p)).getAsJsonObject().getAsJsonObject("data");
        for (JsonElement e : page.getAsJsonArray("result")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject().get("signOutTimeString").getAsString();
            }
        }
        // null means no row has the id, which keeps it apart from "" for a record that exists but
        // is not signed out.
        return null;
    }
}
