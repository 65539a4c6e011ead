/*
 * Drives the app from LaunchActivity under Robolectric. Each screen gets up to three seconds to
 * finish. If it finished and started another activity, that activity is built from the started
 * intent and followed. At the first screen that stays or starts nothing, every TextView in its
 * window is printed with its text, marked hidden when it or an ancestor is not visible.
 */
package com.pelvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvabex.common.ui.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start command: opens the app as a user would and prints the screen its routing reaches. */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = open(LaunchActivity.class);
        // a screen that routes on finishes itself; follow it until one stays
        while (true) {
            Activity routing = screen;
            // The per-screen cap lets a screen that never finishes still end the wait.
            long end = System.currentTimeMillis() + 3000;
            while (!routing.isFinishing() && System.currentTimeMillis() < end) {
                // An always-true condition makes waitFor run the main looper once, letting posted
                // work such as delayed routing run.
                waitFor(() -> true);
                Thread.sleep(50);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Stops at a screen still open, or at one that finished without starting anything.
            if (!screen.isFinishing() || next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), true);
    }

    private static void print(View view, boolean shown) {
        // Once a view is not visible, shown stays false for its whole subtree.
        shown &= view.getVisibility() == View.VISIBLE;
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText()
                    + "\"" + (shown ? "" : " (hidden)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
