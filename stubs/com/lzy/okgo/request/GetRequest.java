// Stand-in for OkGo's GetRequest (not served): a GET with all text parameters in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(HttpUrl url, HttpParams allParams, okhttp3.Request.Builder builder) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        addQuery(urlBuilder, allParams);
        return builder.url(urlBuilder.build()).get().build();
    }
}
