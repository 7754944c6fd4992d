/*
 * Connecting, scheduled reconnects, heartbeats and writes all run on one single-thread executor,
 * so writes never interleave and one connect attempt never overlaps another. Each connection also
 * gets its own daemon reader thread. Socket, stream and heartbeat task are guarded by the object's
 * monitor, while the connection flags and the last write time are volatile so both threads see
 * changes. Set the listener before connect(), since status reports made while it is null are lost.
 * After disconnect() the executor is dropped, and the next connect() builds a new one.
 */
package com.weltevia.driver.code.netty;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * TCP client of the GPS socket, on plain java.net sockets. connect() returns at once; the
 * connection is made on the client's own thread and reported through
 * NettyClientListener.onClientStatusConnectChanged with a ConnectState code and the client's
 * index. A failed or lost connection is retried up to maxReconnectTimes times, reconnectIntervalTime
 * seconds apart (the count starts again after each successful connection); disconnect() stops that.
 * While connected and heartbeats are on, heartBeatData is sent whenever nothing was written for
 * heartBeatInterval seconds. Incoming bytes are cut into messages at packetSeparator (kept at the
 * end of each message), or at line ends when there is none, and handed to onMessageResponseClient
 * as UTF-8 text; a message longer than maxPacketLong bytes is dropped. Listener calls come from the
 * client's threads, not the main thread.
 */
public class NettyTcpClient {

    private static final String TAG = "NettyTcpClient";
    /**
     * Limit for one TCP connect attempt; a timeout counts as a failure and leads to reconnect.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final String host;
    private final int tcpPort;
    private final int maxReconnectTimes;
    private final long reconnectIntervalTime;
    private final boolean isSendheartBeat;
    private final long heartBeatInterval;
    private final byte[] heartBeatData;
    private final int index;
    private final byte[] packetSeparator;
    private final int maxPacketLong;

    private NettyClientListener<String> listener;

    /**
     * Created by connect() and discarded by disconnect(). While it is null, sendMsgToServer and
     * reconnect back off.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> heartBeatTask;
    private Socket socket;
    private OutputStream outputStream;
    private volatile boolean isConnect = false;
    /**
     * Stays true while an attempt or a scheduled retry is pending, so a second connect() does
     * nothing.
     */
    private volatile boolean isConnecting = false;
    /**
     * Lets attempts already queued or in flight see that the user closed the client and end
     * without reporting.
     */
    private volatile boolean closedByUser = false;
    /**
     * Tries left for the current outage. It is reset to maxReconnectTimes by connect() and by each
     * success, and only changed while holding the monitor.
     */
    private int reconnectNum;
    /**
     * Set at connect and after each successful write; the heartbeat task measures idleness from
     * it.
     */
    private volatile long lastWriteTime;

    private NettyTcpClient(Builder builder) {
        host = builder.host;
        tcpPort = builder.tcpPort;
        maxReconnectTimes = builder.maxReconnectTimes;
        reconnectIntervalTime = builder.reconnectIntervalTime;
        isSendheartBeat = builder.isSendheartBeat;
        heartBeatInterval = builder.heartBeatInterval;
        // Null heartbeat text leaves heartBeatData null, which makes startHeartBeat schedule
        // nothing.
        heartBeatData = builder.heartBeatData == null ? null : builder.heartBeatData.getBytes(StandardCharsets.UTF_8);
        index = builder.index;
        // A null or empty separator becomes null, which makes readLoop split at '\n' and handOn
        // strip the line end.
        packetSeparator = builder.packetSeparator == null || builder.packetSeparator.isEmpty()
                ? null : builder.packetSeparator.getBytes(StandardCharsets.UTF_8);
        maxPacketLong = builder.maxPacketLong;
    }

    public void setListener(NettyClientListener<String> listener) {
        this.listener = listener;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public synchronized void connect() {
        // Makes repeated connect() calls do nothing while a connection or retry is live; the retry
        // budget is not reset in that case.
        if (isConnect || isConnecting) {
            return;
        }
        closedByUser = false;
        isConnecting = true;
        // A fresh budget. With maxReconnectTimes 3, the first attempt plus three retries are made,
        // four tries in all, before giving up.
        reconnectNum = maxReconnectTimes;
        // disconnect() nulls the executor, so a new one is made here. Its thread is a daemon, so
        // it does not keep the process alive.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, TAG + "-" + index);
                thread.setDaemon(true);
                return thread;
            });
        }
        executor.execute(this::doConnect);
    }

    /**
     * Closes the connection, stops reconnecting and heartbeats, and reports STATUS_CONNECT_CLOSED.
     */
    public synchronized void disconnect() {
        // Set first, so a doConnect or reader that finishes at the same moment sees it and neither
        // reports nor reconnects.
        closedByUser = true;
        isConnecting = false;
        closeSocket();
        if (executor != null) {
            // shutdownNow drops queued retries, heartbeats and writes; a write dropped this way
            // never calls its listener.
            executor.shutdownNow();
            executor = null;
        }
        // Reported even when no connection was open, and on the caller's thread.
        notifyStatus(ConnectState.STATUS_CONNECT_CLOSED);
    }

    /**
     * Sends the text as UTF-8. Returns false, without calling the listener, when not connected.
     */
    public boolean sendMsgToServer(String data, MessageStateListener listener) {
        // Encodes the text, then defers to the byte overload.
        return sendMsgToServer(data.getBytes(StandardCharsets.UTF_8), listener);
    }

    /**
     * Queues the bytes for writing; the listener then hears whether the write succeeded. Returns
     * false, without calling the listener, when not connected.
     */
    public synchronized boolean sendMsgToServer(byte[] data, MessageStateListener listener) {
        // isConnect is checked only when the task is queued. If the link drops before the task
        // runs, write returns false and the listener hears of the failure.
        if (!isConnect || executor == null) {
            return false;
        }
        // Runs on the executor, so it is ordered with heartbeats and with other sends.
        executor.execute(() -> {
            boolean success = write(data);
            if (listener != null) {
                listener.isSendSuccss(success);
            }
        });
        return true;
    }

    private void doConnect() {
        // A retry scheduled before disconnect() may still get here; this check ends it.
        if (closedByUser) {
            return;
        }
        Socket newSocket = new Socket();
        try {
            // Blocks the executor thread for up to CONNECT_TIMEOUT_MS (10 s); nothing else queued
            // on that executor runs meanwhile.
            newSocket.connect(new InetSocketAddress(host, tcpPort), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                // Checked again under the monitor because disconnect() may have run during the
                // blocking connect; the new socket is then closed without any status being
                // reported.
                if (closedByUser) {
                    newSocket.close();
                    return;
                }
                socket = newSocket;
                outputStream = newSocket.getOutputStream();
                isConnect = true;
                isConnecting = false;
                // Restores the full retry budget, so a later drop gets every try again.
                reconnectNum = maxReconnectTimes;
                lastWriteTime = System.currentTimeMillis();
                // Scheduled while the monitor is held, so closeSocket cannot run between setting
                // up the socket and starting the heartbeat.
                startHeartBeat();
            }
            // Reported before the reader starts, so the listener hears of success before any
            // message arrives.
            notifyStatus(ConnectState.STATUS_CONNECT_SUCCESS);
            // The reader is given this socket rather than the field, so later it can tell whether
            // it still owns the current connection.
            Thread reader = new Thread(() -> readLoop(newSocket), TAG + "-read-" + index);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException | IllegalArgumentException e) {
            // Reached for any IOException, an unknown host included, and for an
            // IllegalArgumentException such as an out-of-range port or a null host; all are
            // retried alike.
            Log.e(TAG, "connect " + host + ":" + tcpPort + " failed: " + e);
            try {
                newSocket.close();
            } catch (IOException ignored) {
            }
            // Every failed attempt, each retry included, reports STATUS_CONNECT_ERROR.
            notifyStatus(ConnectState.STATUS_CONNECT_ERROR);
            reconnect();
        }
    }

    private synchronized void reconnect() {
        // Also clears isConnecting, so a later connect() is not blocked.
        if (closedByUser || executor == null || executor.isShutdown()) {
            isConnecting = false;
            return;
        }
        // An empty budget ends retrying; the client stays disconnected until connect() is called
        // again.
        if (reconnectNum <= 0) {
            Log.e(TAG, "reconnect gave up after " + maxReconnectTimes + " tries");
            isConnecting = false;
            return;
        }
        reconnectNum--;
        isConnecting = true;
        // Retries run on the executor after the interval, so a disconnect() before then removes
        // them through shutdownNow.
        executor.schedule(this::doConnect, reconnectIntervalTime, TimeUnit.SECONDS);
    }

    private void startHeartBeat() {
        // Any one of these conditions means no heartbeat at all; for example, an interval of 0
        // turns it off.
        if (!isSendheartBeat || heartBeatData == null || heartBeatInterval <= 0) {
            return;
        }
        long intervalMs = TimeUnit.SECONDS.toMillis(heartBeatInterval);
        // Ticks every interval but writes only after that much idle time. With 30 s and a send 10
        // s before a tick, that tick is skipped and the heartbeat goes 40 s after the send. The
        // gap is therefore always under two intervals.
        heartBeatTask = executor.scheduleWithFixedDelay(() -> {
            if (isConnect && System.currentTimeMillis() - lastWriteTime >= intervalMs) {
                write(heartBeatData);
            }
        }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    private boolean write(byte[] data) {
        // The field is read once into a local, so closeSocket nulling it mid-call cannot cause a
        // null dereference; a closed stream then fails as an IOException.
        OutputStream out = outputStream;
        if (!isConnect || out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            // Only a successful write moves the heartbeat's idle clock.
            lastWriteTime = System.currentTimeMillis();
            return true;
        } catch (IOException e) {
            // A failed write neither closes the socket nor starts a reconnect; that happens when
            // the reader notices the loss.
            Log.e(TAG, "write failed: " + e);
            return false;
        }
    }

    private void readLoop(Socket readSocket) {
        // With no separator configured, messages are split at '\n'.
        byte[] separator = packetSeparator != null ? packetSeparator : new byte[]{'\n'};
        // Room for maxPacketLong payload bytes plus the separator, for example 1024 + 1 with the
        // default line end.
        byte[] frame = new byte[maxPacketLong + separator.length];
        int count = 0;
        boolean dropping = false;
        byte[] buffer = new byte[1024];
        try {
            InputStream in = readSocket.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    // Bytes are appended one at a time, so a separator split across two reads is
                    // still found.
                    frame[count++] = buffer[i];
                    if (endsWith(frame, count, separator)) {
                        if (!dropping) {
                            // Handed on with the separator still included; handOn removes a line
                            // end only in line mode.
                            handOn(frame, count);
                        }
                        // The separator also ends a dropped message, so normal reading resumes
                        // with the next one.
                        dropping = false;
                        count = 0;
                    } else if (count == frame.length) {
                        // A full frame with no separator means the message is too long; everything
                        // up to the next separator is discarded.
                        Log.e(TAG, "message longer than " + maxPacketLong + " bytes dropped");
                        dropping = true;
                        // The last bytes are kept, as they may begin the separator.
                        System.arraycopy(frame, count - (separator.length - 1), frame, 0, separator.length - 1);
                        // For a two-byte separator and maxPacketLong 4, the frame is six bytes;
                        // when it is full, the last byte moves to the front and count becomes 1.
                        // With a one-byte separator nothing is kept and count becomes 0.
                        count = separator.length - 1;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read stopped: " + e);
        }
        // Reached on an IOException and also when the server closes the stream (read returns -1).
        // Loss counts only if this reader still owns the current socket and the user did not close
        // it; an old reader ending after a reconnect does nothing.
        boolean lost;
        synchronized (this) {
            lost = socket == readSocket && !closedByUser;
            if (lost) {
                // Closing under the monitor stops the heartbeat and clears the stream before
                // anything else can write to it.
                closeSocket();
            }
        }
        if (lost) {
            // Retries then draw on the budget restored at the last successful connect.
            notifyStatus(ConnectState.STATUS_CONNECT_ERROR);
            reconnect();
        }
    }

    /**
     * Compares the last separator.length bytes of the frame; for example, count 5 with a two-byte
     * separator compares frame[3] and frame[4] with separator[0] and separator[1].
     */
    private static boolean endsWith(byte[] frame, int count, byte[] separator) {
        if (count < separator.length) {
            return false;
        }
        for (int i = 0; i < separator.length; i++) {
            if (frame[count - separator.length + i] != separator[i]) {
                return false;
            }
        }
        return true;
    }

    private void handOn(byte[] frame, int count) {
        // Decodes only the first count bytes, because the frame array is reused for the next
        // message.
        String msg = new String(frame, 0, count, StandardCharsets.UTF_8);
        if (packetSeparator == null) {
            // Line ends are not part of the message.
            msg = msg.replaceAll("\\r?\\n$", "");
        }
        // The listener is read once into a local, so a concurrent setListener(null) cannot null it
        // between the check and the call.
        NettyClientListener<String> l = listener;
        if (l != null) {
            l.onMessageResponseClient(msg, index);
        }
    }

    private synchronized void closeSocket() {
        // isConnect is cleared first so heartbeats and writes stop at once. Calling this again
        // does no harm, since each later step checks for null.
        isConnect = false;
        if (heartBeatTask != null) {
            heartBeatTask.cancel(false);
            heartBeatTask = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        outputStream = null;
    }

    /**
     * Called from the executor, the reader thread or the thread that called disconnect(), so
     * listener code must not assume any particular thread.
     */
    private void notifyStatus(int statusCode) {
        NettyClientListener<String> l = listener;
        if (l != null) {
            l.onClientStatusConnectChanged(statusCode, index);
        }
    }

    public static class Builder {
        private String host;
        private int tcpPort;
        private int maxReconnectTimes;
        private long reconnectIntervalTime;
        private boolean isSendheartBeat;
        private long heartBeatInterval;
        private String heartBeatData;
        private int index;
        private String packetSeparator;
        /**
         * Defaults to 1024 when never set. The other values default to zero, false or null, which
         * means, for example, no retries and no heartbeat.
         */
        private int maxPacketLong = 1024;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
            return this;
        }

        public Builder setMaxReconnectTimes(int maxReconnectTimes) {
            this.maxReconnectTimes = maxReconnectTimes;
            return this;
        }

        /**
         * 重连间隔，单位：秒
         */
        public Builder setReconnectIntervalTime(long reconnectIntervalTime) {
            this.reconnectIntervalTime = reconnectIntervalTime;
            return this;
        }

        public Builder setSendheartBeat(boolean isSendheartBeat) {
            this.isSendheartBeat = isSendheartBeat;
            return this;
        }

        /**
         * 心跳间隔，单位：秒
         */
        public Builder setHeartBeatInterval(long heartBeatInterval) {
            this.heartBeatInterval = heartBeatInterval;
            return this;
        }

        public Builder setHeartBeatData(String heartBeatData) {
            this.heartBeatData = heartBeatData;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setPacketSeparator(String packetSeparator) {
            this.packetSeparator = packetSeparator;
            return this;
        }

        public Builder setMaxPacketLong(int maxPacketLong) {
            this.maxPacketLong = maxPacketLong;
            return this;
        }

        /**
         * No value is checked here; a null host or a bad port shows up only as a failed connect,
         * reported as STATUS_CONNECT_ERROR.
         */
        public NettyTcpClient build() {
            return new NettyTcpClient(this);
        }
    }
}
