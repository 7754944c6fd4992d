/*
 * Receives raw push payloads handed to this Umeng message service, posts a sticky refresh event,
 * and parses the JSON body into a UMessage. Notification-type messages are built and shown locally
 * by handleNotificationMessage. That method attaches a click intent, which opens
 * MyCustomNotificationClickActivity with the raw JSON, and a dismiss intent borrowed from a
 * default UmengMessageHandler. Custom-type messages are only logged. Parse and display failures
 * are caught and printed, so onMessage never throws, but the refresh event has already gone out by
 * then.
 */
package com.weltevia.driver.code.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 自定义消息处理
 */
public class MyCustomMessageService extends UmengMessageService {
    private static final String TAG = "友盟umeng";

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.e(TAG, "MyCustomMessageService");

        // Posted before parsing, so subscribers get a refresh even when the body is missing or not
        // valid JSON; being sticky, it also reaches a subscriber that registers later.
        EventBus.getDefault().postSticky(new NotifyRefreshBean(true));

        try {
            String message = intent.getStringExtra("body");
            // A null or malformed body makes the JSONObject constructor throw, which lands in the
            // catch below and skips display entirely.
            UMessage msg = new UMessage(new JSONObject(message));

            if ("notification".equals(msg.display_type)) {
                //自行构建并显示通知
                Log.e(TAG, "MyCustomMessageService,处理通知消息");
                handleNotificationMessage(msg);

            } else if ("custom".equals(msg.display_type)) {
                //开发者自定义消息处理
                Log.e(TAG, "MyCustomMessageService,开发者实现：处理自定义透传消息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNotificationMessage(UMessage data) {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        // From API 26 a builder needs a channel id, taken here from the channel the library's
        // getDefaultMode returns; older versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = UPushNotificationChannel.getDefaultMode(this);
            builder = new Notification.Builder(this, channel.getId());
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setContentTitle(data.title)
                .setContentText(data.text)
                .setTicker(data.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
        Notification build = builder.getNotification();

        PendingIntent clickPendingIntent = getClickPendingIntent(this, data);
        PendingIntent dismissPendingIntent = getDismissPendingIntent(this, data);
        build.deleteIntent = dismissPendingIntent;
        build.contentIntent = clickPendingIntent;
        // The id is elapsedRealtime cast to int, keeping its low 32 bits, so messages shown in
        // different milliseconds get different ids and do not replace each other.
        manager.notify((int) SystemClock.elapsedRealtime(), build);
        // Reports the display to UTrack only after the notification has been posted.
        UTrack.getInstance().trackMsgShow(data, build);
    }

    public PendingIntent getClickPendingIntent(Context context, final UMessage data) {

        Intent clickIntent = new Intent(context, MyCustomNotificationClickActivity.class);
        clickIntent.setPackage(context.getPackageName());
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole raw JSON travels as the extra so the click activity can rebuild the same
        // UMessage from it.
        clickIntent.putExtra(MyCustomNotificationClickActivity.EXTRA_BODY, data.getRaw().toString());

        int flags = PendingIntent.FLAG_CANCEL_CURRENT;

        // FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_CANCEL_CURRENT alone,
        // which replaces a matching earlier pending intent instead of reusing its old extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        }

        // The request code is the current time cast to int, so notifications created in different
        // milliseconds keep separate pending intents rather than cancelling one another.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), clickIntent, flags);
    }

    public PendingIntent getDismissPendingIntent(Context context, final UMessage data) {
        // A throwaway default handler is built just to borrow the library's stock dismiss intent
        // for this message.
        UmengMessageHandler defaultHandler = new UmengMessageHandler();
        return defaultHandler.getDismissPendingIntent(context, data);
    }
}
