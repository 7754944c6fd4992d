/*
 * Supplies HttpAddress.BASE_URL as the host and an empty string as the path for requests using
 * this server.
 */
package com.weltevia.driver.httputils.server;

import com.ph.http.config.IRequestServer;
import com.weltevia.driver.code.HttpAddress;

/**
 * 正式环境的服务器实现
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return HttpAddress.BASE_URL;
    }

    @Override
    public String getPath() {
        return "";
    }
}
