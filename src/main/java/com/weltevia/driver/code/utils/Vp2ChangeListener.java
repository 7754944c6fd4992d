/*
 * Lets a subclass react to page selection by implementing only pageSelected, which runs after
 * ViewPager2's base onPageSelected; the scroll callbacks just pass through to the base class.
 */
package com.weltevia.driver.code.utils;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 描述       自定义Vp2ChangeListener
 */
public abstract class Vp2ChangeListener extends ViewPager2.OnPageChangeCallback{
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        pageSelected(position);
    }

    public abstract void pageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
