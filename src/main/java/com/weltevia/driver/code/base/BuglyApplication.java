/*
 * Adds Bugly app upgrade checks on top of the HTTP setup of HttpApplication. onCreate first runs
 * the parent setup, then sets the Beta upgrade options and two listeners that only write to the
 * log. Bugly.init is called last, after every option is in place.
 */
package com.weltevia.driver.code.base;

import android.os.Environment;
import android.util.Log;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.HomeActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class BuglyApplication  extends HttpApplication{
    /**
     * Log tag shared by both listeners below.
     */
    private static final String TAG = "OnUILifecycleListener";
    /***** 腾讯bugly ******/
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        // Runs the database, screen and OkGo setup of HttpApplication before any Bugly setup.
        super.onCreate();

        Beta.autoInit = true;// 启动时自动初始化升级模块

        Beta.autoCheckUpgrade = true; // 初始化时自动检查升级
        Beta.initDelay = 60 * 1000; // 设置启动延时为60s
        Beta.largeIconId = R.mipmap.ic_launcher; // 设置通知默认的大图标
        Beta.smallIconId = R.mipmap.ic_launcher; // 设置通知默认的小图标
        Beta.defaultBannerId = R.mipmap.ic_launcher;// 设置更新弹窗默认展示的banner
        // Downloaded packages go to the shared public Downloads directory rather than app-private
        // storage.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); // 设置apk下载路径
        Beta.showInterruptedStrategy = false;// 禁用应用升级引导小红点
        // HomeActivity is the one Activity this code adds to the list.
        Beta.canShowUpgradeActs.add(HomeActivity.class);// 指定可以显示应用升级对话框的Activity列表
        Beta.upgradeDialogLayoutId = R.layout.dialog_bugly_download; // 设置下载弹窗的布局xml
        // 设置下载任务监听器
        Beta.downloadListener = new DownloadListener() {
            // Each download callback only logs a fixed line; the task, error code and message are
            // not read.
            @Override
            public void onReceive(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener receive apk file");
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener download apk file success");
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                Log.d(TAG, "downloadListener download apk file fail");
            }
        };
        // 设置升级状态监听
        Beta.upgradeStateListener = new UpgradeStateListener() {
            // Each upgrade state only logs a line; the boolean flag is not read.
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade fail");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade success");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "upgradeStateListener download apk file success");
            }
        };
        /***** Bugly SDK初始化 * 参数1：上下文对象 参数2：APPID 参数3：是否开启调试 ******/
        Bugly.init(getApplicationContext(), APP_ID, true);
    }
}
