/*
 * Receives JPush broadcasts and turns received notifications into EventBus events; other actions
 * are only logged. The extra JSON of a notification picks the event: no extra gives
 * EVENT_GET_MESSAGE, type live gives EVENT_LIVE_END with the liveId value, and type loginout gives
 * EVENT_LOGOUT. Any other type, or an extra that fails to parse, posts nothing. Two private
 * helpers build a JPush action style and a local notification that opens MainActivity.
 */
package com.zenrarel.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.MultiActionsNotificationBuilder;

import com.pelvabex.common.entity.EventBean;
import com.zenrarel.common.ui.MainActivity;
import com.pelvabex.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyPushReceiver";

    public MyPushReceiver() {
    }

    private void setAddActionsStyle(Context context, String type, String tag) {
        // 多 action 可以自定义多个通知样式
        MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context);
        // The action's extra is the type and tag joined by a comma, and the builder is registered
        // under builder id 10.
        builder.addJPushAction(R.mipmap.ic_logo, "您有一条未读消息", type+","+tag);
        JPushInterface.setPushNotificationBuilder(10, builder);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(extra)) {
                // A notification without extra data is treated as a plain new message.
                EventBus.getDefault().post(new EventBean(Contants.EVENT_GET_MESSAGE));
            }else{
                String type = "";
                String liveId = "";
                // A missing key leaves type or liveId empty, so a live push without liveId still
                // posts EVENT_LIVE_END with an empty id; a JSON error is only logged.
                try {
                    JSONObject object = new JSONObject(extra);
                    if (object.has("type")){
                        type = object.getString("type");
                    }
                    if (object.has("liveId")){
                        liveId = object.getString("liveId");
                    }
                    if ("live".equals(type)){
                        EventBus.getDefault().post(new EventBean(Contants.EVENT_LIVE_END,liveId));
                    }else if ("loginout".equals(type)){
                        EventBus.getDefault().post(new EventBean(Contants.EVENT_LOGOUT));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "接受到推送下来的通知" + " extra:" + extra);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 用户点击打开了通知
            Log.d(TAG, "用户点击打开了通知");

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void showNotification(Context context, String title, String message){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context;
        // RESET_TASK_IF_NEEDED brings an existing task forward, as a launcher tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(true)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pIntent);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is fixed at 1, so each new notification replaces the previous one
        // instead of stacking.
        nm.notify(1, builder.build());

    }

}
