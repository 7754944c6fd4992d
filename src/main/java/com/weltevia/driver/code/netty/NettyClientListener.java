/*
 * Receives status codes from ConnectState and incoming messages, each with an int id; CustomNetty
 * uses it with T as String.
 */
package com.weltevia.driver.code.netty;

/**用于监听连接状态变化，以及收到服务器返回来的消息等回调
 */
public interface NettyClientListener<T> {

    void onClientStatusConnectChanged(int statusCode, int id);

    void onMessageResponseClient(T msg, int id);
}
