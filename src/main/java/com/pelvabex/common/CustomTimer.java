/*
 * Counts down on a java.util.Timer background thread and reports the end through a Handler on the
 * thread that built the instance. startTimer schedules a task that lowers count once per period.
 * When count is already zero at a tick, the task resets count to total, cancels the Timer and
 * posts a message whose handler calls the listener. Tick work, start and destroy are synchronized
 * on the instance.
 */
package com.pelvabex.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance keeps its own total and count. Each tick is period 1000 ms, which is one unit of
 * count.
 */
public class CustomTimer implements Serializable {

    private static String TAG = "<<<";
    private long total, count;//单位是S
    private static int delay = 0, period = 1000;
    private OnTimeEndListener mOnTimeEndListener;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    private static final int UPDATE_TEXTVIEW = 0;
    private boolean isPause = false;

    public CustomTimer(long time) {
        total = time;
        count = total;
        // The no-argument Handler binds to the constructing thread's Looper. The listener
        // therefore runs on that thread, and the constructor needs a thread with a Looper, such as
        // the main thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TEXTVIEW:
                        if (mOnTimeEndListener != null) {
                            mOnTimeEndListener.onTimeEndListener();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 设置倒计时回调
     *
     * @param listener
     */
    public void setOnTimeEndListener(OnTimeEndListener listener) {
        this.mOnTimeEndListener = listener;
    }

    /**
     * 切换暂停标志
     */
    public void puseTimer() {
        isPause = !isPause;
    }

    /**
     * 重新计时
     */
    public void reStartTimer() {
        startTimer(true);
    }

    public void startTimer() {
        startTimer(false);
    }

    /**
     * @param isReStart true表示重新计时
     */
    public synchronized void startTimer(boolean isReStart) {
        // A restart refills count only once it has reached zero; otherwise start and restart both
        // continue from the remaining count.
        if (isReStart && count == 0) {
            count = total;
        }
        if (count == 0) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Cancels the previous task so that only one task lowers count when start is called again.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // Runs on the Timer thread. With total 3, the logged counts are 3, 2, 1, 0, and the
        // listener fires on the fourth tick, about 3 s after start; count is then total again.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CustomTimer.this) {
                    Log.e(TAG, "count: " + String.valueOf(count));
                    if (count == 0) {
                        count = total;
                        // The Timer is cancelled from its own thread and set to null, so the next
                        // start builds a new one.
                        stopTimer();
                        sendMessage(UPDATE_TEXTVIEW);
                        return;
                    }
                    count--;
                }
            }
        };

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public synchronized void destory() {
        // Zeroing count makes a later startTimer() return at once; only reStartTimer refills it
        // from total.
        count = 0;
        stopTimer();
    }

    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    public interface OnTimeEndListener {
        void onTimeEndListener();
    }
}
