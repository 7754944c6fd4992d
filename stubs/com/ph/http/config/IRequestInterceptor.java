// Stand-in for PHttp's IRequestInterceptor (not served): sees and may change each request's parameters and headers before it is sent.
package com.ph.http.config;

import com.ph.http.model.HttpHeaders;
import com.ph.http.model.HttpParams;

public interface IRequestInterceptor {

    void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers);
}
