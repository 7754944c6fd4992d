/*
 * Full-screen upgrade prompt driven by Tencent Bugly's Beta SDK. onCreate fills the version, size,
 * time and feature labels from Beta.getUpgradeInfo(), shows the saved progress of
 * Beta.getStrategyTask(), and registers a download listener that keeps the progress text and the
 * single action button in step with the task status. onDestroy unregisters that listener. Back is
 * swallowed and the cancel button is hidden, so the start button is the screen's only visible
 * control.
 */
package com.weltevia.driver.code.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeActivity extends Activity {
    private TextView title, version, size, time, content, tv;
    private Button cancel, start;

    /**
     * Holds the progress label's layout text, captured once, so each update appends a fresh
     * percentage instead of piling onto earlier ones.
     */
    String baseText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upgrade);
        tv = getView(R.id.tv);
        title = getView(R.id.title);
        version = getView(R.id.version);
        size = getView(R.id.size);
        time = getView(R.id.time);
        content = getView(R.id.content);
        cancel = getView(R.id.cancel);
        start = getView(R.id.start);

        updateBtn(Beta.getStrategyTask());
        baseText = tv.getText().toString();
        // A saved length that has reached the file size counts as complete.
        if (Beta.getUpgradeInfo().fileSize <= Beta.getStrategyTask().getSavedLength()) {
            tv.setText(baseText + "100%");
        } else {
            tv.setText(baseText + Beta.getStrategyTask().getSavedLength() / (Beta.getUpgradeInfo().fileSize + 1) * 100 + "%");
        }
        title.setText("新版本更新啦!");

        //显示包大小，小数点后面两位
        Double size2 = (double) Beta.getUpgradeInfo().fileSize;
        // Converts bytes to megabytes and rounds half-up to two decimals, e.g. 3,500,000 bytes
        // gives 3.33786… and is shown as 3.34M.
        size2 = size2 / 1024 / 1024;
        Double size3 = new BigDecimal(size2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Each label keeps its layout text and the value is appended after a prefix.
        version.setText("版本:" + version.getText().toString() + Beta.getUpgradeInfo().versionName);
        size.setText("包大小: " + size.getText().toString() + size3 + "M");

        time.setText("更新时间:" + time.getText().toString() + stampToDate(Beta.getUpgradeInfo().publishTime));
        content.setText(Beta.getUpgradeInfo().newFeature);

        start.setOnClickListener(v -> {
            // The task returned by startDownload sets the button label, so the same button reads
            // start, pause, continue or install.
            DownloadTask task = Beta.startDownload();
            updateBtn(task);
            task.getStatus();
        });

        // One hundredth of (fileSize + 1), so savedLength / maxLength gives a percentage, e.g.
        // fileSize 9,999,999 gives maxLength 100,000, and 2,500,000 saved bytes show 25%.
        long maxLength = (Beta.getUpgradeInfo().fileSize + 1) / 100;
        // Hidden from the start; its handler cancels the download and closes the screen only if it
        // is made visible.
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> {
            Beta.cancelDownload();
            finish();
        });

        // The callbacks update the button and label on every progress tick, on completion and on
        // failure, until onDestroy unregisters them.
        Beta.registerDownloadListener(new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
                long saved = task.getSavedLength() / maxLength;

                tv.setText(baseText + saved + "%");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
                tv.setText(baseText + "100%");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateBtn(task);
                tv.setText("下载失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Beta from calling back into this activity's views after it is destroyed.
        Beta.unregisterDownloadListener();
    }

    // 按下载任务状态码设置按钮文字
    public void updateBtn(DownloadTask task) {
        // Status codes 0, 4 and 5 show start, 1 shows install, 2 shows pause and 3 shows continue;
        // any other code leaves the text unchanged.
        switch (task.getStatus()) {
            case 0:
                start.setText("开始下载");
                break;
            case 1:
                start.setText("安装");
                break;
            case 2:
                start.setText("暂停");
                break;
            case 3:
                start.setText("继续下载");
                break;
            case 4:
            case 5:
                start.setText("开始下载");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回
    }

    /**
     * Unchecked cast: if the assigned variable's type doesn't match the actual view class, a
     * ClassCastException is thrown at the call site.
     */
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed; auto-repeat events go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 时间戳转时间类型，日期格式转换
     */
    public static String stampToDate(long timeStamp) {
        // A 10-digit value is taken as seconds and padded to milliseconds, e.g. 1234567890 becomes
        // 1234567890000; other lengths are used as milliseconds. Formatting uses the default time
        // zone.
        String s = timeStamp + "";
        if (s.length() == 10) {
            s = s + "000";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }
}
