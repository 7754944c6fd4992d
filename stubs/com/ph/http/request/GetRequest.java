// Stand-in for PHttp's GetRequest (not served): a GET request built on BaseRequest. The builder methods return
// the raw type, so a chain can be assigned to a GetRequest of any answer type.
package com.ph.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestServer;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public final class GetRequest<T> extends BaseRequest {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public GetRequest server(String host) {
        return (GetRequest) super.server(host);
    }

    @Override
    public GetRequest server(IRequestServer server) {
        return (GetRequest) super.server(server);
    }

    @Override
    public GetRequest api(IRequestApi api) {
        return (GetRequest) super.api(api);
    }

    @Override
    public GetRequest json(String json) {
        return (GetRequest) super.json(json);
    }

    @Override
    public GetRequest body(RequestBody body) {
        return (GetRequest) super.body(body);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
