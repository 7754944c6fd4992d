// Stand-in for PHttp's OnHttpListener (not served): callbacks of one request, all on the main thread.
package com.ph.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    /** The answer parsed into T (the type argument this listener was declared with). */
    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}
