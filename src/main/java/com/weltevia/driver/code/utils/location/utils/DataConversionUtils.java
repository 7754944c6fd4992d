/*
 * Builds PoiItems from AMap's location fix and reverse geocoding results so the current spot can
 * head AddressAdapter's list. Both overloads pass the address as both text arguments, so the row
 * shows it on both lines; the geocoding result carries a city code and the fix a city name.
 */
package com.weltevia.driver.code.utils.location.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Turns a location fix or a reverse-geocoding result into the PoiItem that heads the address list,
 * so it can be chosen like any searched place.
 */
public class DataConversionUtils {

    /**
     * The searched point, titled with its formatted address, with the result's city code.
     */
    public static PoiItem changeToPoiItem(RegeocodeResult regeocodeResult) {
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        // The point comes from the query that was sent, not from the address, so the item sits
        // exactly where the search pointed.
        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
        PoiItem poiItem = new PoiItem("", point, address.getFormatAddress(), address.getFormatAddress());
        poiItem.setCityCode(address.getCityCode());
        return poiItem;
    }

    /**
     * The located point, titled with the fix's address, with its city.
     */
    public static PoiItem changeToPoiItem(AMapLocation location) {
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        PoiItem poiItem = new PoiItem("", point, location.getAddress(), location.getAddress());
        poiItem.setCityName(location.getCity());
        return poiItem;
    }
}
