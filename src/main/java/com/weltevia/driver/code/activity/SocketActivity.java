/*
 * An abstract base activity that keeps a TCP connection and streams the device's location over it
 * for as long as the screen exists. onCreate builds the Netty client and connects, and onResume
 * starts the AMap location client. Each successful fix is turned into a JSON body holding the
 * stored login's id and token and is sent as a length-prefixed frame. onDestroy stops location
 * first and then closes the socket.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.netty.MessageStateListener;
import com.weltevia.driver.code.netty.NettyClientListener;
import com.weltevia.driver.code.netty.NettyTcpClient;
import com.weltevia.driver.code.utils.NetUtil;

import java.util.Locale;

import org.json.JSONObject;
import org.litepal.LitePal;

public abstract class SocketActivity extends SystemCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NettySocketInit();
        NettySocketConnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is stopped only in onDestroy, so reports keep flowing while the screen is
        // paused; this call restarts the client if it was stopped.
        AmapLocationCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping location before dropping the socket keeps a late fix from reaching
        // NettySocketSend, which would build and connect a new client once the field is null.
        AmapLocationDestroy();
        NettySocketDisconnect();
        mNettyTcpClient = null;
    }

    private NettyTcpClient mNettyTcpClient;

    /**
     * Only logs connection status changes, where code 1 is logged as success; incoming messages
     * are not processed.
     */
    private NettyClientListener<String> nettyClientListener = new NettyClientListener<String>() {
        @Override
        public void onClientStatusConnectChanged(int statusCode, int serverOrClient) {
            //连接成功
            if (statusCode == 1) {
                Log.d("SocketTcpClient", "STATUS_CONNECT_SUCCESS:" + statusCode);
            } else {
                Log.d("SocketTcpClient", "onServiceStatusConnectChanged:" + statusCode);
            }
        }

        @Override
        public void onMessageResponseClient(String msg, int serverOrClient) {

        }

    };

    //初始化socket连接配置
    public void NettySocketInit() {
        // Builds a client that allows up to 5 reconnect attempts at interval 10 and sends
        // heartbeats at interval 10, with "}" as the packet separator and 1024 as the maximum
        // packet length. The listener is attached right after building.
        mNettyTcpClient = new NettyTcpClient.Builder()
                .setHost("tcp.example")
                .setTcpPort(12250)
                .setMaxReconnectTimes(5)
                .setReconnectIntervalTime(10)
                .setSendheartBeat(true)
                .setHeartBeatInterval(10)
                .setHeartBeatData("I'm is HeartBeatData")
                .setIndex(0)
                .setPacketSeparator("}")
                .setMaxPacketLong(1024)
                .build();
        Log.d("SocketTcpClient", "init");
        mNettyTcpClient.setListener(nettyClientListener);

    }

    /**
     * Builds the client lazily if needed and connects only when it is not already connected, so
     * repeated calls do not open a second connection.
     */
    public void NettySocketConnect() {
        if (mNettyTcpClient == null) {
            NettySocketInit();
        }
        if (!mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.connect();
        }
        Log.d("SocketTcpClient", "connect");
    }

    public void NettySocketDisconnect() {
        if ((mNettyTcpClient != null) && mNettyTcpClient.getConnectStatus()) {
            mNettyTcpClient.disconnect();
            Log.d("SocketTcpClient", "disconnect2");
        }
        Log.d("SocketTcpClient", "disconnect");
    }

    /**
     * When the client exists but is disconnected, this only starts a reconnect and the message is
     * not sent or queued, so the caller must send it again. A null client is rebuilt and
     * connected, and that message is also not sent.
     */
    public void NettySocketSend(String msg) {
        Log.d("NettyTcpClient_send", "msg:" + msg);
        if (mNettyTcpClient != null) {
            if (!mNettyTcpClient.getConnectStatus()) {
                NettySocketConnect();
            } else {
                mNettyTcpClient.sendMsgToServer(msg, new MessageStateListener() {
                    @Override
                    public void isSendSuccss(boolean isSuccss) {
                        if (isSuccss) {
                            Log.d("NettyTcpClient", "Write auth successful");
                        } else {
                            Log.d("NettyTcpClient", "Write auth error");
                        }
                    }
                });
            }
        } else {
            NettySocketInit();
            if (!mNettyTcpClient.getConnectStatus()) {
                mNettyTcpClient.connect();
            }
        }
    }


    /**
     * Same flow as the String overload; this is the path location frames take.
     */
    public void NettySocketSend(byte[] msg) {
        Log.d("SocketTcpClient", "msg.len:" + msg.length);
        if (mNettyTcpClient != null) {
            if (!mNettyTcpClient.getConnectStatus()) {
                NettySocketConnect();
            } else {
                mNettyTcpClient.sendMsgToServer(msg, (isSuccss) -> {
                    if (isSuccss) {
                        Log.d("SocketTcpClient", "Write auth successful");
                    } else {
                        Log.d("SocketTcpClient", "Write auth error");
                    }
                });
            }
        } else {
            NettySocketInit();
            if (!mNettyTcpClient.getConnectStatus()) {
                mNettyTcpClient.connect();
            }
        }
    }


    //声明AMapLocation为了GPS
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化AMapLocationClientOption对象
     */
    public void AmapLocationCreate() {
        // The first call creates and starts the client; later calls, such as on every resume, only
        // restart it if it is stopped, so the listener is never registered twice.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔(毫秒)
            mLocationOption.setInterval(5000);
            //设置请求超时时间(毫秒)
            mLocationOption.setHttpTimeOut(80000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位回调监听
            mLocationClient.setLocationListener(mAMapLocationListener);
            //启动定位
            mLocationClient.startLocation();
        } else {
            if (!mLocationClient.isStarted()) {
                //启动定位
                mLocationClient.startLocation();
            }
        }
    }

    public void AmapLocationDestroy() {
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            }
            //销毁定位客户端，同时销毁定位参数，定位监听，以及各类定位状态监听和回调接口
            mLocationClient.onDestroy();
            // Clearing the field makes the next AmapLocationCreate build a fresh client instead of
            // reusing a destroyed one.
            mLocationClient = null;
        }
    }

    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                // Only error code 0 is sent; other codes are only logged.
                if (amapLocation.getErrorCode() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    // Reads the first stored login on every fix; if no row exists, the null access
                    // throws inside the try, so that fix is logged and skipped.
                    LoginInfo loginInfo = LitePal.findFirst(LoginInfo.class);
                    try {
                        jsonObject.put("driver_id", loginInfo.getUser_id());
                        jsonObject.put("token", loginInfo.getToken());
                        jsonObject.put("device_type", 1);
                        jsonObject.put("device_id", "test");
                        // The fix time is in milliseconds and is sent as whole seconds.
                        jsonObject.put("client_time", amapLocation.getTime() / 1000);
                        jsonObject.put("lat", amapLocation.getLatitude());
                        jsonObject.put("lng", amapLocation.getLongitude());
                        jsonObject.put("bearing", amapLocation.getBearing());
                        jsonObject.put("speed", amapLocation.getSpeed());
                        jsonObject.put("network", NetUtil.getNetType());
                        final String jsonObjectcentent = jsonObject.toString();
                        // The length counts UTF-8 bytes rather than characters, because the frame
                        // is sent as UTF-8 bytes and non-ASCII text takes several bytes per
                        // character.
                        int length = jsonObjectcentent.getBytes("UTF-8").length;

                        Log.e("len", "" + length);
                        // The header is "0100", then a six-digit zero-padded length, then
                        // "000002", which makes 16 ASCII bytes in all (the +8+8). The length field
                        // is therefore the whole frame's size. For example, a 120-byte body gives
                        // "0100000136" + "000002" + body, which is 136 bytes. Locale.US keeps the
                        // digits ASCII.
                        String cmdlen = String.format(Locale.US, "0100%06d", length + 8 + 8);
                        Log.e("len", cmdlen);
                        cmdlen += "000002" + jsonObjectcentent;
                        byte[] h30 = cmdlen.getBytes("UTF-8");
                        NettySocketSend(h30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("SocketTcpClient_GPS_E", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

}
