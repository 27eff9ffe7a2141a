// Stand-in for JPush's client (JPushInterface): registration id, alias and notification builders are
// kept on the device; pushes themselves arrive as the broadcasts InformationReceiver handles.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
    private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        // Kept locally and answered at once with 0 on the calling thread; JPush answers after its
        // server replies.
        if (callback != null) callback.gotResult(0, alias, null);
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }

    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("registrationId", null);
        if (id == null) {
            // The id is made locally, not assigned by the JPush server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    public static CustomPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return builders.get(builderId);
    }
}
