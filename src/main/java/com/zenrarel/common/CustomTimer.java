/*
 * One-shot countdown that ticks once a second on a java.util.Timer thread and reports its end
 * through a Handler, so the listener runs on the thread that created the timer. The tick that
 * finds count at 0 refills count from total, stops the timer and posts the message. The tick body,
 * startTimer and destory all lock this instance, so no tick overlaps a start or a destroy.
 */
package com.zenrarel.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer implements Serializable {

    private static String TAG = "<<<";
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    private static final int UPDATE_TEXTVIEW = 0;

    private OnTimeEndListener mOnTimeEndListener;

    private boolean isPause = false;

    private static int delay = 0;

    private static int period = 1000; // 1s

    private long count;

    private long total;

    public CustomTimer(long total){

        this.total = total;
        this.count = total;

        // The no-argument Handler binds to the Looper of the constructing thread, so the timer
        // must be created on a thread that has one, such as the main thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_TEXTVIEW) {
                    if (mOnTimeEndListener != null) {
                        mOnTimeEndListener.onTimeEndListener();
                    }
                }
            }
        };
    }

    public interface OnTimeEndListener {
        public void onTimeEndListener();
    }

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener){
        this.mOnTimeEndListener = onTimeEndListener;
    }

    public void puseTimer() {
        isPause = !isPause;
    }

    public void reStartTimer() {
        startTimer(true);
    }

    public void startTimer() {
        startTimer(false);
    }

    public synchronized void startTimer(boolean isReStart) {

        // A restart refills a finished count; a plain start after destory, which sets count to 0,
        // does nothing.
        if (isReStart && count == 0) {
            count = total;
        }

        if (count == 0)
            return;

        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Cancelling the old task first keeps only one task ticking when start is called again.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CustomTimer.this) {
                    Log.e(TAG, "count: "+String.valueOf(count));
                    // With delay 0 the first tick runs at once, so a total of 3 goes 3→2→1→0 over
                    // three ticks and the listener fires on the fourth tick, about 3 seconds after
                    // the start.
                    if(count == 0){
                        count = total;
                        stopTimer();
                        sendMessage(UPDATE_TEXTVIEW);
                        return;
                    }
                    --count;
                }
            }
        };
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    public void stopTimer() {
        if (mTimer != null) {
            // A cancelled java.util.Timer cannot schedule tasks again, so the field is cleared and
            // the next start creates a new one.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public synchronized void destory(){
        count = 0;
        stopTimer();
    }

    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }
}
