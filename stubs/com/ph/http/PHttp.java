// Stand-in for the PHttp library's entry point (not served): starts GET/POST/PUT/DELETE requests bound to an
// owner (the owner is the OkHttp tag, so cancel(owner) stops them) and cancels them.
package com.ph.http;

import androidx.lifecycle.LifecycleOwner;

import com.ph.http.request.DeleteRequest;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.ph.http.request.PutRequest;

import okhttp3.Call;
import okhttp3.Dispatcher;

public final class PHttp {

    private PHttp() {
    }

    public static <T> GetRequest<T> get(LifecycleOwner owner) {
        return new GetRequest<>(owner);
    }

    public static <T> PostRequest<T> post(LifecycleOwner owner) {
        return new PostRequest<>(owner);
    }

    public static <T> PutRequest<T> put(LifecycleOwner owner) {
        return new PutRequest<>(owner);
    }

    public static <T> DeleteRequest<T> delete(LifecycleOwner owner) {
        return new DeleteRequest<>(owner);
    }

    /** Cancels the queued and running requests of this owner; their listeners hear nothing more. */
    public static void cancel(Object owner) {
        PConfig config = PConfig.peek();
        if (config == null || owner == null) {
            return;
        }
        Dispatcher dispatcher = config.getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (owner.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (owner.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
