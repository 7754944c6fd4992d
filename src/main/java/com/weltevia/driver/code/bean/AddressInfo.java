/*
 * Address and region fields for a chosen location, serialized by toString as a JSON object string.
 * Keys whose value is null are left out, because org.json's put removes a key when given null.
 */
package com.weltevia.driver.code.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo {
    public boolean needClearRecoverInfo = false;

    private static final long serialVersionUID = 1L;
    public String mainAddress;//地址
    public String descAddress;//地址描述
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String adcode;
    public String aDName;
    public double latitude;
    public double longitude;
    public String inputAddress;//搜索地址

    @Override
    public String toString() {
        // latitude and longitude are primitive doubles, so both are always written; a NaN or
        // infinite value makes put throw, which is only printed.
        JSONObject json = new JSONObject();
        try {
            json.put("mainAddress", mainAddress);
            json.put("descAddress", descAddress);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("provinceCode", provinceCode);
            json.put("provinceName", provinceName);
            json.put("cityCode", cityCode);
            json.put("cityName", cityName);
            json.put("adcode", adcode);
            json.put("aDName", aDName);
            json.put("inputAddress", inputAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when the object serializes to "{}", i.e. no key was written.
        return json.toString().length() <= 2 ? "" : json.toString();
    }

}
