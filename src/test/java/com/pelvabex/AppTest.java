package com.pelvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.ToolBarActivity;

import com.pelvabex.common.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Runs the app under Robolectric against the server stand-in on loopback, starting each test signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;
    private static final List<Activity> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        // screens of earlier tests stay registered on the process-wide bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        signIn("", 0, "", "", "");
        AppContext.setAreaBeanList(null);
        AppContext.setUserInfo(null);
        AppContext.setmProvices(new ArrayList<>());
        AppContext.loadAreas.clear();
        AppContext.setMapLocation(null);
    }

    /**
     * Closes the test's screens and waits until no other thread runs the app's work (requests, the code
     * count-down): a callback they post after this would run while the next test's app is not yet created.
     */
    @After
    public void settle() {
        for (Activity activity : opened) activity.finish();
        opened.clear();
        Thread main = Thread.currentThread();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t != main && runsAppCode(t)));
    }

    private static boolean runsAppCode(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            String name = frame.getClassName();
            if (name.startsWith("com.pelvabex.") || name.startsWith("com.zenrarel.") || name.startsWith("com.common.")
                    || name.startsWith("chef.com.")) return true;
        }
        return false;
    }

    /** Stores a session the way a log-in does. */
    protected static void signIn(String memberId, int type, String countyId, String cityId, String provId) {
        AppContext.setMemberId(memberId);
        AppContext.setMemberType(type);
        AppContext.setCountyId(countyId);
        AppContext.setCountyName(countyId.isEmpty() ? "" : "信州区");
        AppContext.setCityId(cityId);
        AppContext.setProvId(provId);
    }

    /** The main test member: type 1, county 361102 of city 3611 in province 36. */
    protected static void signInMember() {
        signIn("1002", 1, "361102", "3611", "36");
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller.get());
        return controller;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return controller(cls, null).get();
    }

    /** Waits for the next screen the activity starts. */
    protected static Intent next(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The view on the screen's title bar that shows the text, once the bar has it. */
    protected static View barView(ToolBarActivity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        View bar = (View) screen.getWholeTitle().getParent();
        waitFor(() -> {
            bar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
