// Stand-in for Umeng push's UmengMessageHandler (not served): hooks for arriving messages; the defaults do nothing, as no push arrives through the stand-in SDK.
package com.umeng.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    /**
     * null: no notification of the app's own style.
     */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * null: there is no push service to tell of a dismissed notification.
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        return null;
    }
}
