/*
 * Wraps a NettyTcpClient for one text connection. init builds the client and registers the
 * constructor's listener, then connect and send drive it. init must run first: connect and send
 * use the client field directly and throw NullPointerException while it is null.
 */
package com.weltevia.driver.code.netty;

import android.util.Log;

public class CustomNetty {
    private NettyClientListener<String> nettyClientListener;

    public CustomNetty(NettyClientListener<String> listener) {
        nettyClientListener = listener;
    }


    private NettyTcpClient mNettyTcpClient;

    //初始化
    public void init() {
        // Allows up to 5 reconnects, 5 seconds apart, and sends a heartbeat every 5 seconds with a
        // fixed text payload.
        mNettyTcpClient = new NettyTcpClient.Builder()
                .setHost(Const.HOST_GPS)
                .setTcpPort(Const.TCP_PORT_GPS)
                .setMaxReconnectTimes(5)
                .setReconnectIntervalTime(5)//设置重连间隔时间。单位：秒
                .setSendheartBeat(true)//设置发送心跳
                .setHeartBeatInterval(5)//设置心跳间隔时间。单位：秒
                .setHeartBeatData("I'm is HeartBeatData")//设置心跳数据
                .setIndex(0)
                .build();

        mNettyTcpClient.setListener(nettyClientListener);//设置TCP监听

    }

    /**
     * Acts as a toggle: when the client is already connected, it disconnects instead of
     * connecting.
     */
    public void connect() {
        Log.d("CustomNetty", "connect");
        if (mNettyTcpClient.getConnectStatus()) {
            Log.d("CustomNetty", "disconnect1");
            mNettyTcpClient.disconnect();
        } else {
            mNettyTcpClient.connect();
        }
    }


    public void send(String msg) {
        if (mNettyTcpClient.getConnectStatus()) {
            // The write result is only logged, so callers of send learn nothing about success.
            mNettyTcpClient.sendMsgToServer(msg, new MessageStateListener() {
                @Override
                public void isSendSuccss(boolean isSuccss) {
                    if (isSuccss) {
                        Log.d("CustomNetty", "Write auth successful");
                    } else {
                        Log.d("CustomNetty", "Write auth error");
                    }
                }
            });
        } else {
            //未连接时先发起连接，本次数据不发送
            this.connect();

        }
    }


    public void onMessageResponseClient(String msg, int id) {
    }

    public void onClientStatusConnectChanged(int statusCode, int id) {
        if (statusCode == ConnectState.STATUS_CONNECT_SUCCESS) {
            Log.e("CustomNetty", "STATUS_CONNECT_SUCCESS:");
        } else {
            Log.e("CustomNetty", "onServiceStatusConnectChanged:" + statusCode);
        }

    }

    public static String bytesToHexFun3(byte[] bytes, int byteLength) {
        StringBuilder buf = new StringBuilder(byteLength * 2);
// 把字节转换成十六进制的字符串形式
        for (int j = 0; j < byteLength; j++) {
            // Masking with 0xff stops sign extension, so byte -1 becomes ff rather than ffffffff.
            // For example, {0x0A, -1} with length 2 gives "0aff". byteLength must not exceed the
            // array length.
            buf.append(String.format("%02x", new Integer(bytes[j] & 0xff)));
        }
        return buf.toString();
    }
}
