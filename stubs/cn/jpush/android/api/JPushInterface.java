/**
 * Stand-in for the unavailable JPush SDK (cn.jpush.android.api): the push service is not rebuilt. This plain
 * stand-in keeps the settings it is given, logs them in debug mode and has no registration id ("").
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Map<Integer, MultiActionsNotificationBuilder> builders = new HashMap<>();
    private static boolean debug;

    public static void init(Context context) {
        if (debug) Log.d("JPush", "init (stand-in: no push service) " + context.getPackageName());
    }

    public static void setDebugMode(boolean debugMode) { debug = debugMode; }

    /** No push service registers this device, so there is no id. */
    public static String getRegistrationID(Context context) { return ""; }

    public static void setPushNotificationBuilder(Integer id, MultiActionsNotificationBuilder builder) {
        builders.put(id, builder);
        if (debug) Log.d("JPush", "notification builder " + id + ": " + builder.getActions());
    }
}
