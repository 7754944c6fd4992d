// Stand-in for AMap's AMapLocationListener (SDK not served): receives the fixes of a location client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
