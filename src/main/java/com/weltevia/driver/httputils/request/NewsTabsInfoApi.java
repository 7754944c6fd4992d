/*
 * Sends a parameterless request to a fixed absolute address instead of an HttpAddress constant.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class NewsTabsInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "https://news.example/api/categories";
    }
}
