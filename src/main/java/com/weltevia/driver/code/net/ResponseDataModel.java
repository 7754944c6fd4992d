/*
 * A generic envelope whose data type is chosen per call; the declared T tells Gson how to parse
 * data.
 */
package com.weltevia.driver.code.net;

/**
 * Envelope of the OkGo answers: ret (0 is success), code, msg and the data of type T.
 */
public class ResponseDataModel<T> {

    /**
     * ret and code are primitive ints, so absent keys read as 0, which is the same as ret's
     * success value.
     */
    public int ret;
    public int code;
    public String msg;
    public T data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
