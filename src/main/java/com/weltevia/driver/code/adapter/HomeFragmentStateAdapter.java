package com.weltevia.driver.code.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Tab pages of a ViewPager, titled from titles. The pages come either as a list or as a map keyed
 * by page index (0, 1, 2 ...); either is kept, not copied. The pages are told their visibility
 * through setUserVisibleHint, which the lazy-loading base fragments rely on.
 */
public class HomeFragmentStateAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private Map<Integer, Fragment> fragmentMap;
    private final String[] titles;

    public HomeFragmentStateAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentList = fragments;
        this.titles = titles;
    }

    public HomeFragmentStateAdapter(Map<Integer, Fragment> fragments, String[] titles, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentMap = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList != null ? fragmentList.get(position) : fragmentMap.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList != null ? fragmentList.size() : fragmentMap.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
