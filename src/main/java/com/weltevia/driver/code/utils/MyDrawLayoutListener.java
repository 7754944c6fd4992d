/*
 * Turns DrawerLayout's four callbacks into one open or closed flag for subclasses. The drawer view
 * is dropped, so one listener cannot tell which drawer moved.
 */
package com.weltevia.driver.code.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerListener reduced to one callback: isDrawerOpen(true) once a drawer has fully opened,
 * isDrawerOpen(false) once it has fully closed. Sliding and state changes are ignored.
 */
public abstract class MyDrawLayoutListener implements DrawerLayout.DrawerListener {

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        isDrawerOpen(true);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        isDrawerOpen(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * The name reads like a query, but it is a callback: subclasses act on the flag and return
     * nothing.
     */
    public abstract void isDrawerOpen(boolean isOpen);
}
