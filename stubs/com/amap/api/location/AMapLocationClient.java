// Stand-in for AMap's AMapLocationClient (location device not served): hands its listener the fix that a run sets, and nothing otherwise.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<AMapLocationClient> STARTED = new ArrayList<>();
    private static AMapLocation runLocation;

    /**
     * For runs and tests: the fix that started clients receive, now and whenever they start. Null
     * takes it back, after which clients receive nothing.
     */
    public static void setRunLocation(AMapLocation location) {
        runLocation = location;
        if (location == null) return;
        for (AMapLocationClient client : new ArrayList<>(STARTED)) {
            client.deliverLater();
        }
    }

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    /**
     * This stub ignores the context, whereas AMap's client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            STARTED.add(this);
        }
        if (runLocation != null) deliverLater();
    }

    public void stopLocation() {
        started = false;
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * This stub posts one fix per start or per setRunLocation, whatever the interval, whereas
     * AMap's continuous client keeps reporting at its interval.
     */
    private void deliverLater() {
        final AMapLocation location = runLocation;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) return;
                // A one-shot client stops after its fix, as the device client does.
                if (option != null && option.isOnceLocation()) stopLocation();
                listener.onLocationChanged(location);
            }
        });
    }
}
