// Stand-in for Umeng push's PushAgent (not served): the push service is outside this build, so registration, aliases and tags report failure and no push arrives through it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.List;

public class PushAgent {
    private static final String UNAVAILABLE = "push service not available";
    private static PushAgent instance;

    /**
     * These three setters only store their values, and nothing here reads them; the real PushAgent
     * caps shown notifications by the count and hands arriving pushes to the two handlers.
     */
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private final ITagManager tagManager = new ITagManager() {
        @Override
        public void getTags(UPushTagCallback<List<String>> callback) {
            callback.onMessage(false, new ArrayList<>());
        }

        @Override
        public void addTags(UPushTagCallback<Result> callback, String... tags) {
            callback.onMessage(false, new Result("fail", UNAVAILABLE));
        }

        @Override
        public void deleteTags(UPushTagCallback<Result> callback, String... tags) {
            callback.onMessage(false, new Result("fail", UNAVAILABLE));
        }
    };

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * No device token can be had without the push service: always onFailure.
     */
    public void register(UPushRegisterCallback callback) {
        // Runs at once on the caller's thread, unlike the real SDK, which answers only after
        // contacting its service.
        callback.onFailure("-1", UNAVAILABLE);
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public ITagManager getTagManager() {
        return tagManager;
    }
}
