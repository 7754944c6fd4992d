/*
 * CustomNetty.send passes an anonymous instance of this interface that only logs the boolean.
 */
package com.weltevia.driver.code.netty;

/**用于监听tcp是否发送成功
 */
public interface MessageStateListener {
    void isSendSuccss(boolean isSuccss);
}
