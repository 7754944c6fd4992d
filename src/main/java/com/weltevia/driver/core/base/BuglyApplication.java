/*
 * Application subclass that runs HttpApplication's setup first and then configures Bugly's upgrade
 * module. The Beta fields set check timing, notification icons, the download folder and which
 * activity may show the upgrade dialog. Two listeners log download and upgrade progress. All of
 * these are assigned before Bugly.init, which is the last call.
 */
package com.weltevia.driver.core.base;

import android.os.Environment;
import android.util.Log;

import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.HomeActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class BuglyApplication extends HttpApplication {

    /**
     * Identifier passed to Bugly.init as the app id.
     */
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String TAG = "OnUILifecycleListener";

    @Override
    public void onCreate() {
        super.onCreate();

        /***
         * 配置 Bugly 开发者策略
         * 注意:策略需要在 Bugly.init 之前设置
         */

        // 是否自动初始化
         Beta.autoInit = true;

        // 启动时自动检查更新
        Beta.autoCheckUpgrade = true;

        // 延迟初始化
        Beta.initDelay = 1 * 1000;

        // 设置通知栏大图标
        Beta.largeIconId = R.mipmap.ic_launcher;

        // 设置通知栏小图标
        Beta.smallIconId = R.mipmap.ic_launcher;

        // 设置更新弹窗默认展示的 banner
        Beta.defaultBannerId = R.mipmap.ic_launcher;

        // 设置sd卡的Download为更新资源存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // 只在 HomeActivity 中显示升级弹窗
        Beta.showInterruptedStrategy = false;
        Beta.canShowUpgradeActs.add(HomeActivity.class);

        /*** 注册下载监听器
         * 用于监听下载过程中的状态，如完成、失败等
         */
        Beta.downloadListener = new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener receive apk file");
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener download apk file success");
            }

            // The failure code and message arguments are not logged; only a fixed line is written.
            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                Log.d(TAG, "downloadListener download apk file fail");
            }
        };

        /***
         * 注册升级检查监听
         *  用于监听升级成功 失败 信息的提示
         */
        Beta.upgradeStateListener = new UpgradeStateListener() {
            // Each upgrade callback ignores its boolean argument and writes one fixed debug line.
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

        // Runs after super.onCreate, so LitePal, the screen fields and OkGo are already set up
        // when Bugly starts.
        Bugly.init(getApplicationContext(), APP_ID, true);
    }
}
