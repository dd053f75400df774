// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message): what arrives as a message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    // A plain notification with the app's icon.
    public Notification getNotification(Context context, UMessage msg) {
        if (context == null) {
            return new Notification();
        }
        return new NotificationCompat.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
