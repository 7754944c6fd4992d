// Stand-in for AMap's GeocodeSearch (search service not served): answers reverse geocodes with the address a run sets, and nothing otherwise.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static RegeocodeAddress runAddress;

    /**
     * For runs and tests: the address every later reverse geocode answers with; null leaves them
     * unanswered.
     */
    public static void setRunAddress(RegeocodeAddress address) {
        runAddress = address;
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // With no run address the listener is never called, whereas the SDK's search reports a
        // failure to it with a non-success code.
        final RegeocodeAddress address = runAddress;
        if (address == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * Forward geocoding is an outside service with no run hook: the listener hears nothing.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
    }
}
