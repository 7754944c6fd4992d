/*
 * Pages a ViewPager through a list of views that already exist. instantiateItem adds the view at
 * that index to the container and returns the view itself as the page key, and isViewFromObject
 * matches that key by identity.
 */
package com.weltevia.driver.code.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 定额viewpager
 */
public class TeamFixMoneyAdapter extends PagerAdapter {

    private List<View> pageList;

    public TeamFixMoneyAdapter(List<View> pageList) {
        this.pageList = pageList;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The exact view returned by instantiateItem is removed, even if pageList has
        // since been replaced.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so no view in pageList may already be attached
        // somewhere else.
        container.addView(pageList.get(position));
        return pageList.get(position);
    }

    public void refresh(List<View> viewList) {
        this.pageList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
