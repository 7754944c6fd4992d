package com.weltevia.driver.code.base;

import android.app.Activity;

import com.tencent.mmkv.MMKV;
import com.weltevia.driver.code.utils.helper.DialogXHelper;
import com.weltevia.driver.code.utils.helper.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: BuglyApplication's start (LitePal, screen metrics, OkGo, Bugly), then the
 * dialogs, both HTTP stacks and push through the helpers.
 */
public class MyApplication extends BuglyApplication {
    private static MyApplication instance;
    private static final Map<String, Activity> destroyMap = new HashMap<>();
    // 人脸采集的活体动作设置 (read by FaceHomeActivity into the face SDK's config)
    public static List<Object> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom;
    public static boolean isOpenSound;

    public static MyApplication instance() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // HttpApplication.onCreate already reads instance() for the device id.
        instance = this;
        MMKV.initialize(this);
        super.onCreate();
        DialogXHelper.getInstance().init();
        HttpHelper.getInstance().initHttpUmeng();
    }

    /**
     * 添加到销毁队列
     */
    public static void addDestroyActivity(Activity activity, String activityName) {
        destroyMap.put(activityName, activity);
    }

    /**
     * 销毁指定Activity
     */
    public static void destroyActivity(String activityName) {
        Activity activity = destroyMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }
}
