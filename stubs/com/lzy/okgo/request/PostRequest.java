// Stand-in for OkGo's PostRequest (not served): a POST whose body is the upJson text, or else the parameters as a
// form (multipart when files were added). With upJson or isSpliceUrl(true) the text parameters go in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;
    private boolean spliceUrl;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(HttpUrl url, HttpParams allParams, okhttp3.Request.Builder builder) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // With upJson the text parameters are put in the query here, while OkGo itself adds them
        // to the address only with isSpliceUrl(true) and otherwise leaves them out of a JSON
        // request.
        boolean textInQuery = json != null || spliceUrl;
        if (textInQuery) {
            addQuery(urlBuilder, allParams);
        }
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (!allParams.fileParamsMap.isEmpty()) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (!textInQuery) {
                for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                    parts.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, File> entry : allParams.fileParamsMap.entrySet()) {
                File file = entry.getValue();
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
                parts.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (!textInQuery) {
                for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        }
        return builder.url(urlBuilder.build()).post(body).build();
    }
}
