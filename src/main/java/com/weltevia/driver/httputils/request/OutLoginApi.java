/*
 * Names the logout endpoint as a fixed relative path string.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

/**
 * 退出登录
 */
public class OutLoginApi implements IRequestApi {
    @Override
    public String getApi() {
        return "authentication/logout";
    }
}
