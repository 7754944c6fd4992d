/*
 * Wraps one Socket.IO client that receives live vehicle positions and sends subscribe and
 * unsubscribe requests for cars. The expected order is initSocket to create the client, then
 * initOn to register listeners, then SocketEmits, which connects on demand. Location pushes are
 * parsed into GpsSocketBean and posted on the default EventBus, while the other events are only
 * logged. onOffSocket drops the client, after which that setup order must be repeated.
 */
package com.weltevia.driver.code.ui.gpsmodel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.gpsmodel.bean.GpsSocketBean;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;

public class CarGpsSocketUtil {

    /**
     * Shared instance. The public constructor also writes it, so a directly created object
     * replaces the one getInstance returns.
     */
    private static CarGpsSocketUtil socketUtil;
    private static final String SERVER_URL = HttpAddress.BaseUrlSet.getSocketBaseUrl();
    private Socket mSocket;
    private static final String TAG = "sokcet--";

    public CarGpsSocketUtil() {
        socketUtil = this;
    }

    /**
     * Checks again inside a lock on the class, so a caller that waited on the lock reuses the
     * object the first caller created.
     */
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

    /**
     * SocketSerVerClient初始化
     */
    public void initSocket() {
        try {
            // Only builds the client; no connection is opened here. A malformed URL is logged and
            // rethrown unchecked, which leaves mSocket as it was.
            mSocket = IO.socket(SERVER_URL);
        } catch (URISyntaxException e) {
            Log.e(TAG, "---错误日志---" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Needs initSocket first, since it dereferences mSocket. Each call adds another set of
     * listeners to the same socket, so calling it twice handles every event twice until off() in
     * onOffSocket removes them.
     */
    public void initOn(Activity activity) {
        mSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "----------连接成功----------");
            }
        });

        mSocket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Socket.IO calls listeners off the main thread, so these handlers re-post their
                // work to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "----------连接断开----------");
                    }
                });
            }
        });

        mSocket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "----------连接错误----------");
                    }
                });
            }
        });

        mSocket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "----------连接超时----------");
                    }
                });
            }
        });

        mSocket.on("gps.location.updated", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //服务端推送的数据
                        Gson gson = new Gson();
                        // The first event argument is converted to a string and parsed as JSON, so
                        // an event with no arguments would throw here.
                        GpsSocketBean socketBean = gson.fromJson(args[0].toString(), GpsSocketBean.class);
                        // This is posted from the UI thread, so subscribers in EventBus's default
                        // posting mode also run there.
                        EventBus.getDefault().post(socketBean);
                        socketBean.getCarNo();
                        socketBean.getLng();
                        socketBean.getLat();
                        socketBean.getDirection();
                        socketBean.getSpeed();
                        socketBean.getReportingTime();
                        socketBean.getReportingTimeStr();
                        socketBean.getCurStatus();
                        socketBean.isOverSpeed();
                    }
                });
            }
        });

        mSocket.on("system.channel.message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //服务端推送的数据
                        Log.e(TAG, "服务器收到---返回参数---: " + args[0].toString());
                    }
                });
            }
        });

        mSocket.on("cars.info.updated", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //服务端推送的数据
                        Log.e(TAG, "服务器收到---返回参数---: " + args[0].toString());
                    }
                });
            }
        });


    }


    public void SocketEmits(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (mSocket != null) {
            // connect() starts the connection without waiting for it, and the client queues the
            // emit that follows until the connection opens.
            if (!mSocket.connected()) {
                mSocket.connect();
            }
            // Sends the payload under the event name observe.cars; SocketCancelEmits follows the
            // same steps with unobserve.cars.
            mSocket.emit("observe.cars", data);
        } else {
            Log.e(TAG, "发送数据失败");
        }
    }

    public void SocketCancelEmits(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (mSocket != null) {
            if (!mSocket.connected()) {
                mSocket.connect();
            }
            mSocket.emit("unobserve.cars", data);
        } else {
            Log.e(TAG, "取消监控车辆失败");
        }
    }


    /**
     * Tears down the socket whether or not it is connected, removing its listeners and clearing it.
     * After teardown, initSocket and initOn both have to run again.
     */
    public void onOffSocket() {
        try {
            if (mSocket != null) {
                mSocket.disconnect();
                // off() with no arguments removes the listeners for every event, so a later initOn
                // registers each one only once.
                mSocket.off();
                mSocket = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean SocketOpen() {
        // Starts a connection on the client that initSocket must already have created. The
        // returned false does not reflect whether the connection succeeds.
        mSocket.connect();
        return false;
    }
    public void SocketDisconnect() {
        // Disconnects but keeps the client and its listeners, so SocketEmits can reconnect it
        // without calling initOn again.
        mSocket.disconnect();
    }
}
