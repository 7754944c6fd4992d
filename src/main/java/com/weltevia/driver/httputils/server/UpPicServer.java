/*
 * Points requests at a fixed file-service host with an empty path, independent of
 * HttpAddress.BASE_URL.
 */
package com.weltevia.driver.httputils.server;

import com.ph.http.config.IRequestServer;

public class UpPicServer  implements IRequestServer{
        @Override
        public String getHost() {
            return "http://files.service.example/";
        }
        @Override
        public String getPath() {
            return "";
        }
}
