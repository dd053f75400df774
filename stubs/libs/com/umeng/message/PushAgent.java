// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service. register() reports a
// random device token; messages and notification taps reach the app's handlers only through the
// static deliver* methods that tests call.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.ACCSManager;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private String deviceToken;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private boolean notificaitonOnForeground = true;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    // One agent per application context.
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
            ACCSManager.mContext = app;
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public int getNotificationPlayLights() {
        return notificationPlayLights;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public int getNotificationPlayVibrate() {
        return notificationPlayVibrate;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public boolean getNotificaitonOnForeground() {
        return notificaitonOnForeground;
    }

    public void setNotificaitonOnForeground(boolean show) {
        notificaitonOnForeground = show;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void onAppStart() {
    }

    // The token is made once per agent and reported on the main thread, after the caller returns.
    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        final String token = deviceToken;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) {
            callback.onMessage(true, "");
        }
    }

    // Test hook: the token register() reported, or null.
    public static synchronized String getDeviceToken() {
        return instance != null ? instance.deviceToken : null;
    }

    // Test hook: the alias last added under type, or null.
    public static synchronized String getAlias(String type) {
        return instance != null ? instance.aliases.get(type) : null;
    }

    // Test hook: a message arrives. A "custom" one goes to dealWithCustomMessage, any other one
    // is shown with the handler's notification. Call on the main thread.
    public static void deliverMessage(UMessage msg) {
        PushAgent agent = instance;
        if (agent == null || agent.messageHandler == null) {
            return;
        }
        if ("custom".equals(msg.display_type)) {
            agent.messageHandler.dealWithCustomMessage(agent.context, msg);
        } else {
            Notification notification = agent.messageHandler.getNotification(agent.context, msg);
            NotificationManager manager =
                    (NotificationManager) agent.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification != null && manager != null) {
                manager.notify(msg.msg_id != null ? msg.msg_id.hashCode() : 0, notification);
            }
        }
    }

    // Test hook: the user taps a push notification that opens the app.
    public static void deliverNotificationClick(UMessage msg) {
        PushAgent agent = instance;
        if (agent != null && agent.notificationClickHandler != null) {
            agent.notificationClickHandler.launchApp(agent.context, msg);
        }
    }

    // Test hook: the user taps a push notification with a custom action.
    public static void deliverCustomAction(UMessage msg) {
        PushAgent agent = instance;
        if (agent != null && agent.notificationClickHandler != null) {
            agent.notificationClickHandler.dealWithCustomAction(agent.context, msg);
        }
    }
}
