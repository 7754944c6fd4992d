// Stand-in for PHttp's HttpHeaders (not served): the headers of one request, in order.
package com.ph.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        mHeaders.put(key, value);
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public void remove(String key) {
        mHeaders.remove(key);
    }

    public Set<String> getNames() {
        return mHeaders.keySet();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public boolean isEmpty() {
        return mHeaders.isEmpty();
    }
}
