// Stand-in for Umeng push's UTrack (not served): reports shows and clicks to the push service, which is outside this build, so it sends nothing.
package com.umeng.message;

import android.app.Notification;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgShow(UMessage message, Notification notification) {
    }

    public void trackMsgClick(UMessage message) {
    }
}
