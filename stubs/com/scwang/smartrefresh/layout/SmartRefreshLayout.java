// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served): a layout holding one content view; pulling the content down at its top refreshes, pulling it up at its end loads more (or autoRefresh/autoLoadMore), the listeners are called, and finishRefresh/finishLoadMore end it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    /**
     * With no header set, this stub shows nothing above the content during a refresh, and likewise
     * nothing below it without a footer, whereas the library adds default header and footer views
     * of its own.
     */
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private boolean noMoreData;
    private int state = IDLE;
    private final int touchSlop;
    private float downY;
    private float pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header or footer written in the layout file takes its place like one set in code.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                removeViewAt(i);
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && footer == null) {
                removeViewAt(i);
                setRefreshFooter((RefreshFooter) child);
            }
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addEdgeView(header.getView(), Gravity.TOP);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footer.setNoMoreData(noMoreData);
        addEdgeView(footer.getView(), Gravity.BOTTOM);
        if (!loadMoreSetByCaller) {
            enableLoadMore = true;
        }
        return this;
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != IDLE || !enableLoadMore || noMoreData) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The refresh ends at once and the content slides back straight away, whereas in the
        // library the header first keeps its finished state showing for a moment.
        if (state == REFRESHING) {
            state = IDLE;
            if (header != null) {
                header.onRefreshFinished(success);
            }
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            if (footer != null) {
                footer.onLoadFinished(success);
            }
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        View content = content();
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onRefreshStarted();
        }
        if (content != null) {
            content.animate().cancel();
            // The content jumps straight to the open position without animation, whereas the
            // library animates the header open on autoRefresh.
            content.setTranslationY(edgeHeight(header == null ? null : header.getView()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        View content = content();
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.onLoadStarted();
        }
        if (content != null) {
            content.animate().cancel();
            content.setTranslationY(-edgeHeight(footer == null ? null : footer.getView()));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Moves the content back into place and hides the header and footer once it is there. */
    private void settle() {
        View content = content();
        Runnable hide = () -> {
            if (header != null && state != REFRESHING && state != PULL_DOWN) {
                header.getView().setVisibility(INVISIBLE);
            }
            if (footer != null && state != LOADING && state != PULL_UP) {
                footer.getView().setVisibility(INVISIBLE);
            }
        };
        if (content == null || content.getTranslationY() == 0) {
            hide.run();
        } else {
            content.animate().translationY(0).setDuration(250).withEndAction(hide);
        }
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int edgeHeight(View edge) {
        int height = edge == null ? 0 : edge.getHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Starts a pull when the move is far enough and the content cannot scroll further that way. */
    private boolean startPull(float dy) {
        View content = content();
        if (state != IDLE || content == null) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        content.animate().cancel();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are detected only by intercepting touches here; unlike the library, this stub
        // takes no part in nested scrolling.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && !startPull(ev.getY() - downY)) {
                    return true;
                }
                if (state == PULL_DOWN || state == PULL_UP) {
                    pull(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN || state == PULL_UP) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void pull(float dy) {
        View content = content();
        // The content follows the finger at half speed.
        if (state == PULL_DOWN) {
            pull = Math.max(0, dy / 2);
            if (header != null) {
                header.getView().setVisibility(VISIBLE);
                header.onPulling(pull >= edgeHeight(header.getView()));
            }
        } else {
            pull = Math.min(0, dy / 2);
            if (footer != null) {
                footer.getView().setVisibility(VISIBLE);
                footer.onPulling(-pull >= edgeHeight(footer.getView()));
            }
        }
        content.setTranslationY(pull);
    }

    private void release(boolean up) {
        int pulled = state;
        float distance = Math.abs(pull);
        state = IDLE;
        pull = 0;
        if (up && pulled == PULL_DOWN && distance >= edgeHeight(header == null ? null : header.getView())) {
            startRefresh();
        } else if (up && pulled == PULL_UP && !noMoreData
                && distance >= edgeHeight(footer == null ? null : footer.getView())) {
            startLoadMore();
        } else {
            settle();
        }
    }
}
