/*
 * Base activity that logs each lifecycle step with the label in flag. It registers the instance on
 * the default EventBus in onCreate and unregisters it in onDestroy, where it also cancels OkGo
 * requests tagged with the activity. Subclasses get logging helpers for OkGo results.
 * handleResponse prints the request line and headers, then the body by its runtime type, then the
 * response headers; handleError prints the same without the body. Every header name goes through
 * isSensitiveHeader first, so the listed credential headers are left out of the log output.
 */
package com.weltevia.driver.core.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Label put into every lifecycle log line; a subclass can assign its own value so that its
     * lines can be told apart.
     */
    public String flag = "BaseActivity";
    /**
     * Set to this activity in onStart, so it stays null until the first onStart has run.
     */
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Activity", "state: " + flag + " = 0 onCreate ");
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus rejects registering a class that has no
        // @Subscribe method, and onMessageEvent supplies one for every subclass.
        EventBus.getDefault().register(this);
        Log.e("BaseActivity", "state: " + flag + " = EventBusRegister ");
    }

    @Override
    protected void onStart() {
        Log.e("Activity", "state: " + flag + " = 1 onStart ");
        super.onStart();

        mContext = this;
    }

    @Override
    protected void onResume() {
        Log.e("Activity", "state: " + flag + " = 2 onResume ");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("Activity", "state: " + flag + " = 3 onPause ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("Activity", "state: " + flag + " = 4 onStop ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("Activity", "state: " + flag + " = 5 onDestroy ");
        // Cancels pending OkGo requests whose tag is this activity, so requests started with the
        // activity as tag end along with it.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        Log.e("BaseActivity", "state: " + flag + " = EventBusUnregister ");
        super.onDestroy();
    }

    /**
     * 接收粘性事件，子类按需处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Object event) {

    }

    /**
     * Wraps a bare value in an OkGo Response that has no raw call and no raw response. As a
     * result, handleResponse prints "--" for both header sections and only the body section
     * carries content.
     */
    protected <T> void handleResponse(T data) {
        Response<T> response = new Response<T>();
        response.setBody(data);
        handleResponse(response);
    }

    /**
     * Logs three parts in order: request method, url and headers; then the body, chosen by its
     * runtime type; then response url, status code and headers. A null raw call or raw response is
     * logged as "--" rather than skipped.
     */
    protected <T> void handleResponse(Response<T> response) {
        Call call = response.getRawCall();
        if (call != null) {
            Log.e("Http", "请求成功  请求方式：" + call.request().method() + "\nurl：" + call.request().url());
            Headers requestHeaders = call.request().headers();
            Set<String> requestNames = requestHeaders.names();
            StringBuilder message = new StringBuilder();
            // names() yields each header name once and get returns the last value for that name,
            // so a repeated header shows only its last value.
            for (String key : requestNames) {
                if (isSensitiveHeader(key)) {
                    continue;
                }
                message.append(key).append(" ： ").append(requestHeaders.get(key)).append("\n");
            }
            Log.e("Http", message.toString());
        } else {
            Log.e("Http", "--");
            Log.e("Http", "--");
        }
        // Checks run in the order String, List, Set, Map, File, Bitmap. A body matching none of
        // them logs a fixed placeholder line, and a null body logs "--".
        T type = response.body();
        if (type == null) {
            Log.e("Http", "--");
        } else if (type instanceof String) {
            Log.e("Http", (String) type);
        } else if (type instanceof List) {
            StringBuilder message = new StringBuilder();
            List<T> listData = (List<T>) type;
            // Elements are printed one per line through toString, so a null element throws here.
            for (T t : listData) {
                message.append(t.toString()).append("\n");
            }
            Log.e("Http", message.toString());
        } else if (type instanceof Set) {
            StringBuilder message = new StringBuilder();
            Set<T> setData = (Set<T>) type;
            for (T t : setData) {
                message.append(t.toString()).append("\n");
            }
            Log.e("Http", message.toString());
        } else if (type instanceof Map) {
            StringBuilder message = new StringBuilder();
            Map<T, T> mapData = (Map<T, T>) type;
            // Each entry prints as key ： value; for a map {a=1} the line is "a ： 1".
            for (T t : mapData.keySet()) {
                message.append(t.toString()).append(" ： ").append(mapData.get(t)).append("\n");
            }
            Log.e("Http", message.toString());
        } else if (type instanceof File) {
            Log.e("Http", "数据内容即为文件内容下载文件路径：" + ((File) type).getAbsolutePath());
        } else if (type instanceof Bitmap) {
            Log.e("Http", "图片的内容即为数据");
        } else {
            Log.e("Http", "??????????=Convert");
        }
        okhttp3.Response rawResponse = response.getRawResponse();
        if (rawResponse != null) {
            Headers responseHeaders = rawResponse.headers();
            Set<String> names = responseHeaders.names();
            StringBuilder message = new StringBuilder();
            message.append("url ： ").append(rawResponse.request().url()).append("\n\n")
                    .append("stateCode ： ").append(rawResponse.code()).append("\n");
            for (String key : names) {
                if (isSensitiveHeader(key)) {
                    continue;
                }
                message.append(key).append(" ： ").append(responseHeaders.get(key)).append("\n");
            }
            Log.e("Http", message.toString());
        } else {
            Log.e("Http", "--");
        }
    }

    /**
     * Case-insensitive match against six credential and token header names, so "cookie" and
     * "COOKIE" are both left out of the logs.
     */
    private static boolean isSensitiveHeader(String name) {
        return "Authorization".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name)
                || "Set-Cookie".equalsIgnoreCase(name)
                || "driver_token".equalsIgnoreCase(name)
                || "sd_token".equalsIgnoreCase(name);
    }

    /**
     * Passes an empty Response to handleResponse, not to handleError, so the output uses the
     * success layout with every section shown as "--".
     */
    protected <T> void handleError() {
        this.handleResponse(new Response<T>());
    }

    protected <T> void handleError(Response<T> response) {
        // A null response returns before anything is logged.
        if (response == null) {
            return;
        }
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
        Call call = response.getRawCall();
        if (call != null) {
            Log.e("Http", "请求失败  请求方式：" + call.request().method() + "\nurl：" + call.request().url());
            Headers requestHeaders = call.request().headers();
            Set<String> requestNames = requestHeaders.names();
            StringBuilder message = new StringBuilder();
            for (String key : requestNames) {
                if (isSensitiveHeader(key)) {
                    continue;
                }
                message.append(key).append(" ： ").append(requestHeaders.get(key)).append("\n");
            }
            Log.e("Http", message.toString());
        } else {
            Log.e("Http", "--");
            Log.e("Http", "--");
        }
        // Stands in for the body section, which error logging does not print.
        Log.e("Http", "--");
        okhttp3.Response rawResponse = response.getRawResponse();
        if (rawResponse != null) {
            Headers responseHeaders = rawResponse.headers();
            Set<String> names = responseHeaders.names();
            StringBuilder message = new StringBuilder();
            // Unlike handleResponse, this section starts at the status code and omits the url.
            message.append("stateCode ： ").append(rawResponse.code()).append("\n");
            for (String key : names) {
                if (isSensitiveHeader(key)) {
                    continue;
                }
                message.append(key).append(" ： ").append(responseHeaders.get(key)).append("\n");
            }
            Log.e("Http", message.toString());
        } else {
            Log.e("Http", "--");
        }
    }


}
