/*
 * Host name and TCP port that CustomNetty.init builds its client from.
 */
package com.weltevia.driver.code.netty;

public class Const {
    public static final String HOST_GPS = "socket.fleet.example";
    public static final int TCP_PORT_GPS = 12250;


}
