// Stand-in for PHttp's PutRequest (not served): a PUT request built on BaseRequest. The builder methods return
// the raw type, so a chain can be assigned to a PutRequest of any answer type.
package com.ph.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestServer;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public final class PutRequest<T> extends BaseRequest {

    public PutRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public PutRequest server(String host) {
        return (PutRequest) super.server(host);
    }

    @Override
    public PutRequest server(IRequestServer server) {
        return (PutRequest) super.server(server);
    }

    @Override
    public PutRequest api(IRequestApi api) {
        return (PutRequest) super.api(api);
    }

    @Override
    public PutRequest json(String json) {
        return (PutRequest) super.json(json);
    }

    @Override
    public PutRequest body(RequestBody body) {
        return (PutRequest) super.body(body);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
