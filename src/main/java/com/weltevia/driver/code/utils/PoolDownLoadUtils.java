/*
 * One shared downloader: getInstance hands out a single object whose three-thread pool runs every
 * download started by downLoadApk, so up to three transfers run at once and more wait in the
 * queue. downLoadApk picks the target file on the caller's thread, download streams the body into
 * a .tmp sibling and then moves it to the real name. Results and progress are posted through
 * mainHandler, so listeners may touch views.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.dialogx.dialogs.WaitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (an update APK, or an attachment to preview) on a small thread pool through
 * OkHttp into the app's external Downloads folder. Every callback arrives on the main thread.
 */
public class PoolDownLoadUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PoolDownLoadUtils instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PoolDownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (PoolDownLoadUtils.class) {
                if (instance == null) {
                    instance = new PoolDownLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Saves url as fileName, replacing an older file of that name. With showWait a wait dialog is
     * shown at once and the caller dismisses it in updateOk/updateError; without it progress is
     * reported in whole percent (only when the server gives the length). updateOk gets the saved
     * file's absolute path.
     */
    public void downLoadApk(boolean showWait, Activity activity, String fileName, String url, UpdateProgress listener) {
        if (showWait) {
            WaitDialog.show(activity, "请稍等");
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File target = new File(dir, fileName);
        // The caller's thread returns here; every outcome arrives later through the listener.
        pool.execute(() -> download(url, target, listener));
    }

    private void download(String url, File target, UpdateProgress listener) {
        // A partial or failed transfer never sits under the target name, and an older complete
        // file survives until the new one has fully arrived.
        File temp = new File(target.getPath() + ".tmp");
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // The status code, e.g. 404, goes into the message; no output file has been
                    // opened on this path.
                    mainHandler.post(() -> listener.updateError("下载失败(" + response.code() + ")"));
                    return;
                }
                // -1 when the server sends no length, which turns the progress reports below off.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Long arithmetic keeps done * 100 from overflowing on large files;
                            // e.g. 2,600,000 of 5,000,000 bytes gives 52. Posting only on a change
                            // caps progress posts at 101 per download.
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(() -> listener.updatePro(progress));
                            }
                        }
                    }
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
            mainHandler.post(() -> listener.updateOk(target.getAbsolutePath()));
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            mainHandler.post(() -> listener.updateError("下载失败，请检查网络后重试"));
        }
    }

    public interface UpdateProgress {
        void updatePro(int progress);

        void updateOk(String path);

        void updateError(String msg);
    }
}
