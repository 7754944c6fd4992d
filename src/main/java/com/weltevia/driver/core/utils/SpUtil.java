/*
 * Wraps one app-wide SharedPreferences file named by SP_NAME, behind a lazily created singleton.
 * Writes are committed synchronously, and reads fall back to fixed defaults.
 */
package com.weltevia.driver.core.utils;

import android.content.SharedPreferences;

import com.weltevia.driver.core.base.MyApplication;

public class SpUtil {
    /**
     * Set on the first getInstance call. MyApplication.instance() must already be available at
     * that time.
     */
    public static SpUtil instance;
    public static final String SP_NAME = "Passenger";
    private final SharedPreferences sp;
    /**
     * One editor is shared by putString, putInt and Delete, so pending edits from those methods
     * are committed together.
     */
    private final SharedPreferences.Editor edit;

    private SpUtil() {
        sp = MyApplication.instance().getSharedPreferences(SP_NAME, 0);
        //拿到通道
        edit = sp.edit();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    public void putString(String Key, String value) {
        //放入缓存通道
        edit.putString(Key, value);
        //将数据传入缓存里面
        edit.commit();

    }

    public void putInt(String Key, int value) {
        //放入缓存通道
        edit.putInt(Key, value);
        //将数据传入缓存里面
        edit.commit();

    }

    /**
     * Uses its own editor rather than the shared one.
     */
    public void putLone(String Key, long value) {
        //拿到通道
        SharedPreferences.Editor edit = sp.edit();
        //放入缓存通道
        edit.putLong(Key, value);
        //将数据传入缓存里面
        edit.commit();
    }


    public String getString(String Key) {
        return sp.getString(Key, "");
    }

    /**
     * A stored -1 cannot be told apart from a missing key. The same holds for "" in getString and
     * 0 in getLone.
     */
    public int getInt(String Key) {
        return sp.getInt(Key, -1);
    }

    public long getLone(String Key) {
        return sp.getLong(Key, 0L);
    }

    public void Delete(String Key) {
        edit.remove(Key);
        edit.commit();
    }


    /**
     * 清空所有key
     */
    public void Clear() {
        // Clears the file by fetching the preferences again by name, then committing.
        SharedPreferences sp = MyApplication.instance().getSharedPreferences(SP_NAME, 0);
        sp.edit().clear().commit();
    }
}
