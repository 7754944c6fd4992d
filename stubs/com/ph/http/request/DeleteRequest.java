// Stand-in for PHttp's DeleteRequest (not served): a DELETE request built on BaseRequest. The builder methods return
// the raw type, so a chain can be assigned to a DeleteRequest of any answer type.
package com.ph.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestServer;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public final class DeleteRequest<T> extends BaseRequest {

    public DeleteRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public DeleteRequest server(String host) {
        return (DeleteRequest) super.server(host);
    }

    @Override
    public DeleteRequest server(IRequestServer server) {
        return (DeleteRequest) super.server(server);
    }

    @Override
    public DeleteRequest api(IRequestApi api) {
        return (DeleteRequest) super.api(api);
    }

    @Override
    public DeleteRequest json(String json) {
        return (DeleteRequest) super.json(json);
    }

    @Override
    public DeleteRequest body(RequestBody body) {
        return (DeleteRequest) super.body(body);
    }

    @Override
    protected String getMethod() {
        return "DELETE";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
