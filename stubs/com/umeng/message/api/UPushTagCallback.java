// Stand-in for Umeng push's UPushTagCallback (not served): result of a tag call on ITagManager.
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
