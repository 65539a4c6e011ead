/*
 * Each start makes its own CustomTimer and stores it in timer. A tick acts only while its timer is
 * still the stored one, so stopping or restarting silently retires older timers. left is reset
 * only by stopCountDown, which startCountDown calls first.
 */
package com.pelvabex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvabex.common.CustomTimer;

/**
 * Shows "<n>s" and counts seconds down to 0 on a one-second CustomTimer, then tells the listener once.
 */
public class CountDownButton extends TextView {
    /**
     * Public and read only in stopCountDown, so a new value takes effect at the next start or
     * stop.
     */
    public int seconds = 60;
    private int left;
    private CustomTimer timer;
    private OnCountDownEndListener listener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownEndListener(OnCountDownEndListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Stopping first resets left to seconds and retires any running timer, so a second start
        // begins from the full count.
        stopCountDown();
        final CustomTimer tick = new CustomTimer(1);
        timer = tick;
        setText(left + "s");
        tick.setOnTimeEndListener(new CustomTimer.OnTimeEndListener() {
            @Override
            public void onTimeEndListener() {
                // A tick still queued after stopCountDown or a newer start is dropped.
                if (timer != tick) {
                    return;
                }
                left--;
                setText(left + "s");
                // Example with seconds 3: the text goes 3s, 2s, 1s, 0s, and the listener fires on
                // the tick that shows 0s.
                if (left > 0) {
                    tick.reStartTimer();
                } else {
                    // Clearing timer here makes a later stopCountDown a plain reset.
                    timer = null;
                    if (listener != null) {
                        listener.onCountDownEndListener();
                    }
                }
            }
        });
        tick.startTimer();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
        left = seconds;
    }

    public interface OnCountDownEndListener {
        void onCountDownEndListener();
    }
}
