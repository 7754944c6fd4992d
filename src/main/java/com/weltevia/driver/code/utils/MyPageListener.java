/*
 * Narrows OnPageChangeListener to page selection: onPageSelected forwards the new position to
 * onPageSelect, and scroll progress and scroll state are dropped.
 */
package com.weltevia.driver.code.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager listener whose users handle only the selected page.
 */
public abstract class MyPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The position is zero-based, as ViewPager reports it.
     */
    public abstract void onPageSelect(int position);
}
