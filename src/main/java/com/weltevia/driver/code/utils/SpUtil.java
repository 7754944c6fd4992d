/*
 * Wraps the app's private SharedPreferences file "Driver" behind one lazily created shared
 * instance, with typed put, get, remove and clear calls. The constructor gets the preferences
 * through MyApplication and creates a single Editor that every write reuses. Each write commits at
 * once, synchronously, on the calling thread. Getters return a fixed default for a missing key, so
 * contain is the way to tell a stored default value from an absent key.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltevia.driver.code.base.MyApplication;

import java.util.Map;

public class SpUtil {

    // SharedPreferences的文件名
    public static final String SP_NAME = "Driver";

    public static final String TAG_SERVER = "server";
    public static final String TAG_PORT = "port";
    public static final String TAG_MEDIATYPE = "mediaType";
    public static final String TAG_PROTOCOL = "protocol";
    public static final String TAG_STREAMTYPE = "streamType";

    private final SharedPreferences sp;
    /**
     * One Editor serves every write; because each change is committed straight away, no pending
     * edit is left for a later call.
     */
    private final SharedPreferences.Editor edit;

    public static SpUtil instance;

    //双重检查单例模式
    public static SpUtil getInstance() {
        // Uses double-checked creation: the outer check avoids locking once the instance exists,
        // and the inner check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    // 构造内进行初始化
    public SpUtil() {
        sp = MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        edit = sp.edit();
    }

    /* String */
    public void putString(String key, String value) {

        edit.putString(key, value);
        // commit writes to disk before returning; its boolean result is ignored, so a failed write
        // goes unreported.
        edit.commit();
    }

    /* Boolean */
    public void putBoolean(String key, Boolean value) {

        // The Boolean is unboxed here, so a null value throws NullPointerException; putInt,
        // putLone and putFloat behave the same way.
        edit.putBoolean(key, value);
        edit.commit();
    }

    /* Integer */
    public void putInt(String key, Integer value) {
        edit.putInt(key, value);
        edit.commit();
    }

    /* Long */
    public void putLone(String key, Long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    /* Float */
    public void putFloat(String key, Float value) {
        edit.putFloat(key, value);
        edit.commit();
    }


    /* String */
    public String getString(String key) {
        // A missing key comes back as "" rather than null.
        return sp.getString(key, "");
    }

    /* Boolean */
    public Boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /* Integer */
    public Integer getInt(String key) {
        return sp.getInt(key, 0);
    }

    /* Long */
    public Long getLone(String key) {
        return sp.getLong(key, 0L);
    }

    /* Float */
    public Float getFloat(String key) {
        return sp.getFloat(key, 0.0f);
    }


    /* Remove */
    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }

    /* Clear */
    public void clear() {
        edit.clear();
        edit.commit();
    }

    /* Contain */
    public Boolean contain(String key) {
        return sp.contains(key);
    }

    /* Return all keysvalues */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }
}
