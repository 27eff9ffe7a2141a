/*
 * Registers a custom JPush notification layout under builderId. The given layout must hold views
 * with ids icon, title and text, which are passed to the builder for the notification content.
 */
package com.garrofen.util;

import android.content.Context;

import com.garrofen.R;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义通知栏样式
 */
public class JpushNotifictionUtil {

    public static void customPushNotification(Context context, int builderId, int layout, int statusIcon, int layoutIcon) {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, layout,
                R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = statusIcon; // 状态栏图标
        builder.layoutIconDrawable = layoutIcon; // 通知栏里的图标
        // Notifications sent with this builder id then use the layout.
        JPushInterface.setPushNotificationBuilder(builderId, builder);
    }
}
