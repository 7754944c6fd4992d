// Stand-in for GsonFactory (com.hjq.gson.factory, not served): hands out one shared Gson.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {
    private static volatile Gson gson;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (gson == null) {
            synchronized (GsonFactory.class) {
                if (gson == null) {
                    // Plain Gson; GsonFactory's tolerant type adapters are absent.
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
