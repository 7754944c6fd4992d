// Stand-in for PHttp's IRequestApi (not served): a request class names its path; its fields are the parameters.
package com.ph.http.config;

public interface IRequestApi {

    /** Path appended to the server's host and path (or the whole address when the host is ""). */
    String getApi();
}
