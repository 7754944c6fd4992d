/*
 * Keeps one shared socket.io client for vehicle tracking. initSocket creates the socket and must
 * run before initOn, which uses it without a null check and registers the event handlers. A
 * gps.location.updated event is parsed with Gson into a GpsSocketBean on the UI thread and posted
 * to the default EventBus, so subscribers get updates without holding this class. SocketEmits and
 * SocketCancelEmits subscribe and unsubscribe one car, connecting on demand. onOffSocket tears the
 * socket down, after which initSocket is needed again.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.GpsSocketBean;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 操作socket的工具类
 * 连接服务器，发送和取消车辆监听，开启事件监听
 */
public class CarGpsSocketUtil {


    private Socket mSocket;
    private static final String TAG = "sokcet--";
    private static CarGpsSocketUtil socketUtil;
    /**
     * Static final, so the URL is read once when the class loads and later initSocket calls reuse
     * that value.
     */
    private static final String SERVER_URL = HttpAddress.BaseUrlSet.getSocketBaseUrl();

    public CarGpsSocketUtil() {
        // Each construction replaces the shared instance, so after a direct new call getInstance
        // returns the newest object.
        socketUtil = this;
    }

    public static CarGpsSocketUtil getInstance() {
        if (socketUtil == null) {
            synchronized (CarGpsSocketUtil.class) {
                if (socketUtil == null) {
                    socketUtil = new CarGpsSocketUtil();
                }
            }
        }
        return socketUtil;
    }

    public void initSocket() {
        // Only builds the client; the connection is opened later by the emit methods. A malformed
        // URL is logged and rethrown unchecked to the caller.
        try {
            Log.e(TAG, "---链接地址---" + SERVER_URL);
            //连接服务器
            mSocket = IO.socket(SERVER_URL);
        } catch (URISyntaxException e) {
            Log.e(TAG, "---错误日志---" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public void initOn(Activity activity) {
        //连接成功
        mSocket.on("connect", args -> {
            Log.e(TAG, "----------连接成功----------");
        });
        //断开连接
        mSocket.on("disconnect", args -> {
            activity.runOnUiThread(() -> {
                Log.e(TAG, "----------连接断开----------");

            });
        });
        //链接发生错误
        mSocket.on("connect_error", args -> {
            activity.runOnUiThread(() -> {
                Log.e(TAG, "----------连接错误----------");
            });
        });
        //链接超时
        mSocket.on("connect_timeout", args -> {
            activity.runOnUiThread(() -> {
                Log.e(TAG, "----------连接超时----------");
            });
        });
        //gps数据
        mSocket.on("gps.location.updated", args -> activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //args[0]返回的是gps的数据
                Log.e(TAG, "----------gps数据----------\n" + args[0].toString());
                // Keys with no matching field are ignored and missing ones keep their defaults;
                // malformed JSON throws here, on the UI thread.
                GpsSocketBean gpsSocketBean = new Gson().fromJson(args[0].toString(), GpsSocketBean.class);
                //通过EventBus发送数据
                EventBus.getDefault().post(gpsSocketBean);
            }
        }));
        //服务器发给客户端的数据
        mSocket.on("system.channel.message", os -> activity.runOnUiThread(() -> {
            Log.e(TAG, "服务器收到---返回参数---: " + os[0].toString());
        }));
        //车辆信息已更新
        mSocket.on("cars.info.updated", os ->activity.runOnUiThread(() -> {
            Log.e(TAG, "服务器收到---返回参数---: " + os[0].toString());
        }));
    }

    /**
     * 发送数据
     */
    public void SocketEmits(String carNo) {

        // A null or empty plate number returns without emitting or logging.
        if (TextUtils.isEmpty(carNo))
            return;

        if (mSocket != null) {
            if (!mSocket.connected()) {
                //链接
                mSocket.connect();
            }
            /**
             * 跟据车辆ID，获取最新的数据，开启监听
             */
            mSocket.emit("observe.cars", carNo);
        } else {
            Log.e(TAG, "发送数据失败");
        }
    }


    /**
     * 取消车辆监控
     */
    public void SocketCancelEmits(String carNo) {
        if (TextUtils.isEmpty(carNo))
            return;
        if (mSocket != null) {
            if (!mSocket.connected()) {
                //链接
                mSocket.connect();
            }
            /**
             * 跟据车辆ID，取消监听
             */
            mSocket.emit("unobserve.cars", carNo);
        } else {
            Log.e(TAG, "取消监控车辆失败");
        }
    }


    /**
     * 销毁socket
     */
    public void onOffSocket() {
        if (mSocket == null)
            return;
        try {
            if (mSocket != null) {
                // The socket is released whether or not it is connected, so one still connecting
                // or reconnecting stops and drops its listeners too.
                //关闭socket
                mSocket.disconnect();
                //移除所有监听
                mSocket.off();
                // From here on the emit methods only log a failure and initOn would throw until
                // initSocket runs again.
                mSocket = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
