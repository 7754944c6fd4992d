// Stand-in for PHttp's OnUpdateListener (not served): an OnHttpListener that also hears how much of the request body was sent.
package com.ph.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** Percentage (0-100) of the request body written so far. */
    void onProgress(int progress);
}
