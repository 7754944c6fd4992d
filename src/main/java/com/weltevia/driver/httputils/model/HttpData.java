/*
 * Holds one response: a status code, a message and a typed payload. Status and message each have
 * two field names, and getRet reads ret first, then code.
 */
package com.weltevia.driver.httputils.model;

public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 返回码 */
    private int ret = -1;
    /** 提示语 */
    private String msg;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

    private String server_time;

    public int getRet() {
        // If code is 200 and ret is still -1, this returns 200. A ret that really is -1 is handled
        // the same way and also yields code.
        if (ret==-1){
            return code;
        }
        return ret;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
