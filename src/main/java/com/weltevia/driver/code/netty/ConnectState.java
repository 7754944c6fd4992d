/*
 * Integer codes for the connection status passed to onClientStatusConnectChanged.
 */
package com.weltevia.driver.code.netty;

public class ConnectState {
    public final static int STATUS_CONNECT_ERROR = -1;//连接错误
    public final static int STATUS_CONNECT_SUCCESS = 1;//连接成功
    public final static int STATUS_CONNECT_CLOSED = 0;//关闭连接成功

}
