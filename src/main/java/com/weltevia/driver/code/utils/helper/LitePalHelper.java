/*
 * Initializes the LitePal database layer with the application context, in a lazily created
 * singleton. init also calls getDatabase, so the database is opened at that point, and created or
 * upgraded if needed, rather than on first use.
 */
package com.weltevia.driver.code.utils.helper;

import com.weltevia.driver.code.base.MyApplication;

import org.litepal.LitePal;

public class LitePalHelper {
    private LitePalHelper() {

    }

    private static class LitePalHelperHolder {
        private static final LitePalHelper Instance = new LitePalHelper();
    }

    public static LitePalHelper getInstance() {
        return LitePalHelperHolder.Instance;
    }

    public void init() {
        LitePal.initialize(MyApplication.getInstance());
        LitePal.getDatabase();
    }
}
