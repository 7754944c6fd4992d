package com.weltevia.driver.code.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of a ViewPager2, one per fragment of the given list, in list order. The list is kept, not
 * copied.
 */
public class CustomFragmentStateAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public CustomFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
        // After a recreation the pager shows the pages the fragment manager restored (tag "f" + item
        // id, here the position), so the list takes those in place of its new, unattached ones.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = fragmentActivity.getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
