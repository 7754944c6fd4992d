/*
 * Fragment base that inflates getLayoutId, hands the root view to initViews, and calls loadData at
 * most once, when the fragment is both visible by its user-visible hint and has its view. Two
 * paths cover either order: onActivityCreated loads if the fragment is already visible, and
 * setUserVisibleHint loads if the view was created earlier. isLoadDataCompleted is set before
 * loadData, so neither path repeats it.
 */
package com.weltevia.driver.code.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyLoadFragment extends Fragment {

    /**
     * 是否加载过
     */
    public boolean isLoadDataCompleted;
    private boolean isViewCreated;
    protected Context context;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context holds the host activity from attach onward.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState, rootView);
        // Set after initViews, so a visibility change during initViews does not load early.
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the fragment became visible before its view existed.
        if (getUserVisibleHint() && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            loadData();
        }
    }

    /***
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {//可见，真正显示出来、视图创建完毕、未加载数据
            isLoadDataCompleted = true;
            loadData();
        }
    }

    /**
     * 设置layout
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     *
     */
    public abstract void initViews(Bundle savedInstanceState, View rootView);

    /**
     * 懒加载, 加载数据的地方
     */
    public abstract void loadData();
}
