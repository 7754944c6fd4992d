/*
 * Models a response whose data is typed Object, so any JSON value is accepted.
 */
package com.weltevia.driver.code.bean;

/**
 * 排班删除发车时间
 */
public class SchedualDelectBean {

    public String code;
    public String timestamp;
    public Object data;
    public String message;
}
