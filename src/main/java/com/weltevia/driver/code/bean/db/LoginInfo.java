/*
 * A LitePal row for the signed-in driver. The empty constructor lets the library create instances
 * when reading rows back, and the three-argument one fills a new row before saving.
 */
package com.weltevia.driver.code.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in driver, kept in one LitePal row: the login token, mobile and user id.
 */
public class LoginInfo extends LitePalSupport {

    private long user_id;
    private String mobile;
    private String token;

    public LoginInfo() {
    }

    public LoginInfo(long user_id, String mobile, String token) {
        this.user_id = user_id;
        this.mobile = mobile;
        this.token = token;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}
