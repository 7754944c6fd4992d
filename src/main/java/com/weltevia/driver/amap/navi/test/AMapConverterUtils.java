package com.weltevia.driver.amap.navi.test;

import android.content.Context;

import com.amap.api.location.DPoint;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * GPS (WGS-84) coordinates to the GCJ-02 coordinates the AMap map and navigation use.
 */
public class AMapConverterUtils {

    public static DPoint convert(Context context, double lat, double lng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lng));
        LatLng latLng = converter.convert();
        return new DPoint(latLng.latitude, latLng.longitude);
    }
}
