package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when the adapter's list changes without a matching notify call. The failed
 * pass is logged and skipped, and the next layout pass draws the current data.
 */
public class TryCatchLinearManager extends LinearLayoutManager {

    public TryCatchLinearManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TryCatchLinearManager", "onLayoutChildren: " + e);
        }
    }
}
