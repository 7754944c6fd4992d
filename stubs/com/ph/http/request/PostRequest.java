// Stand-in for PHttp's PostRequest (not served): a POST request built on BaseRequest. The builder methods return
// the raw type, so a chain can be assigned to a PostRequest of any answer type.
package com.ph.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestServer;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public final class PostRequest<T> extends BaseRequest {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public PostRequest server(String host) {
        return (PostRequest) super.server(host);
    }

    @Override
    public PostRequest server(IRequestServer server) {
        return (PostRequest) super.server(server);
    }

    @Override
    public PostRequest api(IRequestApi api) {
        return (PostRequest) super.api(api);
    }

    @Override
    public PostRequest json(String json) {
        return (PostRequest) super.json(json);
    }

    @Override
    public PostRequest body(RequestBody body) {
        return (PostRequest) super.body(body);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
