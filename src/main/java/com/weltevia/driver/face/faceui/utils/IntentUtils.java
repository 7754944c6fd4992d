/*
 * getInstance creates the single instance on its first call and returns that same instance until
 * release clears it.
 */
package com.weltevia.driver.face.faceui.utils;

/**
 * Process-wide holder of the face screens; release() drops it when those screens close, and the
 * next getInstance() makes a new one.
 */
public class IntentUtils {

    private static IntentUtils instance;

    public static synchronized IntentUtils getInstance() {
        if (instance == null) {
            instance = new IntentUtils();
        }
        return instance;
    }

    public synchronized void release() {
        // Only the current instance clears the field, so calling release on an instance that has
        // already been replaced leaves the newer one in place.
        if (instance == this) {
            instance = null;
        }
    }
}
