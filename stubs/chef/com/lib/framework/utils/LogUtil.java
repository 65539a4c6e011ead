/** Stand-in for the unavailable chef.com.lib.framework library: error logging under one tag. */
package chef.com.lib.framework.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
