/*
 * Adds nothing to ClassicsHeader but a one-argument constructor, so it behaves exactly like the
 * refresh layout's classic header.
 */
package com.weltevia.driver.code.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Pull-to-refresh header of the scheduled and chartered bus lists. It is the refresh layout's
 * classic header (arrow, state text and last-update time).
 */
public class MyTaurusHeader extends ClassicsHeader {

    public MyTaurusHeader(Context context) {
        super(context);
    }
}
