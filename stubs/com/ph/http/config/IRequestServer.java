// Stand-in for PHttp's IRequestServer (not served): the host (and optional path) a request goes to.
package com.ph.http.config;

public interface IRequestServer {

    String getHost();

    default String getPath() {
        return "";
    }
}
