/*
 * Returns the same host as ReleaseServer and inherits its empty path.
 */
package com.weltevia.driver.httputils.server;

import com.weltevia.driver.code.HttpAddress;

/**
 * 测试环境的服务器实现
 */
public class TestServer extends  ReleaseServer{

    @Override
    public String getHost() {
        return HttpAddress.BASE_URL;
    }

}
