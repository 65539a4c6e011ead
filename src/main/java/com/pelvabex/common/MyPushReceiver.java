/*
 * Receives JPush broadcasts and turns arrived notifications into EventBus events; the other
 * actions are only logged. A notification without an extra payload means a new message. Otherwise
 * the extra is parsed as JSON, and its type selects a live-ended or logout event. Two private
 * helpers build a system notification that opens MainActivity and register a JPush action builder
 * under id 10.
 */
package com.pelvabex.common;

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

import com.pelvabex.R;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.common.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class 	MyPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush 用户注册成功");
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");

			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			if (TextUtils.isEmpty(extra)) {//最新消息
				EventBean eventBean = new EventBean(Contants.EVENT_GET_MESSAGE);
				EventBus.getDefault().post(eventBean);
			}else{
				try {
					String type = "";
					String liveId = "";
					JSONObject jsonObject = new JSONObject(extra);
					// Missing keys default to empty strings, so a live event may carry an empty
					// liveId, and a type other than live or loginout posts nothing.
					if (jsonObject.has("type"))
						type = jsonObject.getString("type");
					if (jsonObject.has("liveId"))
						liveId = jsonObject.getString("liveId");
					if ("live".equals(type)){//直播结束

						EventBus.getDefault().post(new EventBean(Contants.EVENT_LIVE_END,liveId));
					}else if ("loginout".equals(type)){//用户退出登录

						EventBus.getDefault().post(new EventBean(Contants.EVENT_LOGOUT));
					}
				}catch (Exception e){
					// Malformed JSON is printed and dropped; the log line below still runs.
					e.printStackTrace();
				}

			}

			Log.d(TAG, "接受到推送下来的通知 extra:" + extra);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private void showNotification(Context context,String tittle, String content) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setClass(context, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// With request code 0 and flags 0, a later call with an equal intent gets the existing
		// PendingIntent back.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				mainIntent, 0);
		Notification.Builder notification = new Notification.Builder(context);
		notification.setSmallIcon(R.mipmap.ic_logo)
				.setAutoCancel(true)
				.setTicker(tittle)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(tittle)
				.setContentText(content)
				.setContentIntent(contentItent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 replaces any earlier notification shown by this method.
		notificationManager.notify(1, notification.build());
	}

	/**
	 * The action's extra joins type and id with a comma, for example live,7, and the builder is
	 * registered under JPush builder id 10.
	 */
	private void setAddActionsStyle(Context context, String type,String id) {
		//扩展消息栏的样式
		//设置通知栏构造者
		MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context) ;
		//添加一个数据通道
		builder.addJPushAction(R.mipmap.ic_logo, "您有一条未读消息" , type+","+id);
		//设置为Id是10的通知栏
		JPushInterface.setPushNotificationBuilder(10, builder);
	}
	
	
	
}
