// Stand-in for PHttp's HttpParams (not served): the parameters of one request, in order.
package com.ph.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        mParams.put(key, value);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
