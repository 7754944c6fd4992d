/*
 * Handles taps on notifications built by MyCustomMessageService. It reads the raw JSON extra,
 * posts a sticky NotifyClickBean event, rebuilds the UMessage, reports the click and passes it to
 * a default UmengNotificationClickHandler for the message's action. The activity finishes in
 * onCreate on every path, so it never stays on screen.
 */
package com.weltevia.driver.code.utils.notify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.code.bean.NotifyClickBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 这是一个空的activity，用来处理通知栏点击后立即关闭
 */
public class MyCustomNotificationClickActivity extends AppCompatActivity {
    private static final String TAG = "友盟umeng";
    public static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Log.e(TAG, "MyCustomNotificationClickActivity,用户点击通知栏");

        if (intent != null) {
            String message = intent.getStringExtra(EXTRA_BODY);

            // A missing or empty extra skips the event, tracking and handling; the activity still
            // closes.
            if (!AppUtils.isEmpty(message)) {
                //发布通知点击事件
                EventBus.getDefault().postSticky(new NotifyClickBean("1"));

                try {
                    Log.e(TAG, message);

                    // A malformed extra throws here after the click event was already posted; the
                    // exception is printed and finish still runs.
                    UMessage msg = new UMessage(new JSONObject(message));
                    UTrack.getInstance().trackMsgClick(msg);
                    new UmengNotificationClickHandler().handleMessage(this, msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        finish();
    }
}
