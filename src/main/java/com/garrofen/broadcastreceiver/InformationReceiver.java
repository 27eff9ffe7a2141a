/*
 * Receives the push SDK's broadcasts, logs each action with its extras, and acts on two of them: a
 * received notification and an opened notification. For a received notification it first plays a
 * local sound when the extra JSON has soundType "1". Then, as for an opened one, it flattens the
 * extra JSON into a map, sends it to React Native under pushData, and starts MainActivity with the
 * raw extra string. printBundle renders the extras for the log line, and processCustomMessage
 * builds a system notification numbered by the shared mNotificationNum counter.
 */
package com.garrofen.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.garrofen.MainActivity;
import com.garrofen.R;
import com.garrofen.activity.NotificationActivity;
import com.garrofen.bean.PushBean;
import com.garrofen.module.IntentModule;
import com.garrofen.util.LogUtils;
import com.garrofen.util.SoundHelper;

import java.util.Iterator;

import org.json.JSONException;

/**
 * 自定义接收器，处理极光推送的广播
 */
public class InformationReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Shared by all instances; each custom-message notification increments it and uses the new
	 * value as both the PendingIntent request code and the notification ID, so successive
	 * notifications don't replace each other.
	 */
	static int mNotificationNum;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.d(TAG, "[InformationReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			LogUtils.d(TAG, "[InformationReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			LogUtils.d(TAG, "[InformationReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			/**
			* 根据声音类型播放提示音
			* */
			String extra= bundle.getString("cn.jpush.android.EXTRA");
			// An absent or empty extra skips sound handling; a non-empty one is parsed with
			// fastjson into PushBean.
			if  (!TextUtils.isEmpty(extra)){
				PushBean pushBean= JSONObject.parseObject(extra, PushBean.class);
				// Only the exact string "1" plays the sound; null or any other value stays silent.
				if  (pushBean.getSoundType() != null){
					if  (pushBean.getSoundType().equals("1")){
						SoundHelper.get().palyOrder();
					}
				}
			}

			LogUtils.d(TAG, "[InformationReceiver] 接收到推送下来的通知");
			// getInt returns 0 when the ID key is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			LogUtils.d(TAG, "[InformationReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// A received notification is forwarded and opens the app just like an opened one; only
			// the eventType entry tells them apart.
			processJPushMsgToRn(context,intent);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			LogUtils.d(TAG, "[InformationReceiver] 用户点击打开了通知");

			processJPushMsgToRn(context,intent);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			LogUtils.d(TAG, "[InformationReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the flag is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			LogUtils.d(TAG, "[InformationReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			LogUtils.d(TAG, "[InformationReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 将推送数据传给react-Native并启动应用
	 */
	private void processJPushMsgToRn(Context context,Intent intent){
		Bundle bundle = intent.getExtras();
		String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");//标题
		String content = bundle.getString("cn.jpush.android.ALERT");//内容
		String extras = bundle.getString("cn.jpush.android.EXTRA");//附加内容
		PushBean pushBean = new PushBean();

		if (!TextUtils.isEmpty(extras)){
			 pushBean = JSONObject.parseObject(extras,PushBean.class);//将json格式的字符串转换成bean
		}
		
		 Log.i("RXuserInfo", "title:"+title+",content:"+content+"extras:"+extras);
		try {

			WritableMap params = Arguments.createMap();//初始化一个WritableMap，准备给RN传递数据
			// A missing or empty extras string is read as an empty object, so the notification is
			// still sent to RN and the app still starts.
			org.json.JSONObject jsonObject = new org.json.JSONObject(TextUtils.isEmpty(extras) ? "{}" : extras);
			Iterator sIterator = jsonObject.keys();
			// Copies each top-level key as a string; getString turns numbers and booleans into
			// text, and nested objects become their JSON text.
			while(sIterator.hasNext()){
				String key = (String) sIterator.next();
				params.putString(key, jsonObject.getString(key));
			}

			if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				//收到推送广播时标记事件类型
				params.putString("eventType","NOTIFICATION_RECEIVED");
			}

			WritableMap wmPushData = Arguments.createMap();//初始化一个WritableMap
			wmPushData.putMap("pushData",params);//构造RN用于的数据结构,pushData为RN约定的字段名

			// JS listening for JPushEventReminder reads the flattened extras under pushData, e.g.
			// extra {"workNo":"A1"} on a received notification arrives as {pushData:{workNo:"A1",
			// eventType:"NOTIFICATION_RECEIVED"}}.
			IntentModule.sendEventToRn("JPushEventReminder",wmPushData);

			//无论RN是否监听到推送都启动应用并传递数据
			Intent intentActivity=new Intent();
			intentActivity.setClass(context,MainActivity.class);
			Bundle mBundle=new Bundle();
			// The raw extra string is passed rather than the flattened map, so the activity gets
			// null when the push had no extra.
			mBundle.putString("pushData",extras);
			intentActivity.putExtras(mBundle);
			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP closes
			// activities above an existing MainActivity instead of stacking a new one.
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentActivity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key adds one line; the ID is read as an int and the connection flag as a boolean,
		// since reading them as strings would give null.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra is logged and skipped; otherwise each JSON key gets its own line,
				// e.g. {"workNo":"A1"} gives "key:cn.jpush.android.EXTRA, value: [workNo - A1]".
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					LogUtils.d(TAG, "This message has no Extra data");
					continue;
				}

				try {
					org.json.JSONObject json = new org.json.JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse failure is only logged; the extra's lines are left out and the loop
					// moves on to the next key.
					LogUtils.d(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//将自定义消息显示为通知
	private void processCustomMessage(Context context, Bundle bundle) {
		mNotificationNum++;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		String title = bundle.getString("cn.jpush.android.TITLE");
		String messge = bundle.getString("cn.jpush.android.MESSAGE");
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		/**
		 * 通知栏内点设置点击后动作 当前是转跳页面
		 * */
		Intent intent = new Intent(context, NotificationActivity.class);

		LogUtils.d("notifi"+"num=",mNotificationNum+"\n"+"messagetype="+messge);

		//定义一个PendingIntent，点击Notification后的操作
		PendingIntent pIntent = PendingIntent.getActivity(context, mNotificationNum,intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Auto-cancel removes the notification when tapped, and DEFAULT_ALL applies the system's
		// default sound, vibration and lights.
		mBuilder.setContentIntent(pIntent)
				.setContentTitle("您有新消息")
				.setContentText(messge)
				.setTicker(messge)
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(bmp);
		Notification myNotify = mBuilder.build();
		NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(mNotificationNum, myNotify);
	}
}
