/*
 * Builds HTTP header names and values. isKey selects the name or the value, and type selects which
 * header.
 */
package com.weltevia.driver.code.utils;

import android.os.Build;

import com.amap.api.maps.model.LatLng;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.netty.Utils;
import com.tencent.mmkv.MMKV;

public class HttpHeaderUtils {
    //公共header
    public static final int HEAD_METADATA = 0;
    //用户header
    public static final int HEAD_S_TOKEN = 1;
    //系统header
    public static final int HEAD_SD_TOKEN = 2;

    /**
     * Sent unchanged as the last field of the metadata value.
     */
    private static String gps_sampling_time="1596720125";

    /**
     * For a name, type 0 gives metadata, 2 gives sd_token and any other value gives driver_token.
     * For a value, type 0 gives the comma-joined metadata and every other type gives the same
     * stored token.
     */
    public static String getHeaderKeyValue(boolean isKey, int type) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // When the PrivacyAccepted flag is false or unset, the metadata sends "0" in place of the
        // device identifier string.
        boolean isFirst = defaultMMKV.decodeBool("PrivacyAccepted");
        MyApplication instance = MyApplication.getInstance();
        if (isKey) {
            if (type == HEAD_METADATA) {
                return "metadata";
            } else if (type == HEAD_SD_TOKEN) {
                return "sd_token";
            } else {
                return "driver_token";
            }
        } else {
            if (type == HEAD_METADATA) {
                // location is always sent as 0,0
                LatLng latLng = new LatLng(0.0, 0.0);
                return Utils.getVersionName(MyApplication.getInstance()) + ","
                        + (isFirst ? Utils.getImeiStr(instance) : "0") + ","
                        + "1" + ","
                        + Build.MODEL + ","
                        + "2" + ","
                        + "025" + ","
                        + latLng.longitude + ","
                        + latLng.latitude + ","
                        + gps_sampling_time;
            } else {
                String userInfo = SpUtil.getInstance().getString("token");
                // A missing token gives an empty string rather than null.
                return userInfo == null ? "" : userInfo;
            }
        }
    }

}
