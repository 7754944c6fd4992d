/*
 * Moves a CoordinatorLayout child up and down by offsetting its top, driven by nested scroll
 * events from its scrolling content and by a short animation after release. onLayoutChild computes
 * three top offsets from the parent and sheet heights and places the sheet at its rest position.
 * onNestedPreScroll consumes drag distance to move the sheet, onStopNestedScroll picks a rest
 * state, and settleTo animates to it. state and restState are shared by these steps, and every
 * move goes through moveSheet so the callback sees each slide.
 */
package com.weltevia.driver.code.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Bottom sheet in the style of a map app: the sheet rests collapsed (PEEK_HEIGHT showing), at a
 * middle height (MIDDLE_HEIGHT showing) or fully expanded (its whole height showing). Set it on a
 * scrolling child of a CoordinatorLayout with app:layout_behavior. Dragging the content moves the
 * sheet until it is expanded; further drags scroll the content, and pulling down with the content
 * at its top moves the sheet down again. On release the sheet settles on the next rest height in
 * the direction the finger last moved.
 * <p>
 * States given to the callback: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 6 middle.
 */
public class GaoDeBottomSheetBehavior extends CoordinatorLayout.Behavior<View> {
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;
    private static final int STATE_MIDDLE = 6;

    /**
     * Heights in dp of the collapsed and middle positions. They take effect in px on refresh, or
     * on the first layout when refresh was never called.
     */
    public float PEEK_HEIGHT = 222f;
    public float MIDDLE_HEIGHT = 222f;

    /**
     * Heights in px. -1 means not yet converted, which onLayoutChild checks for.
     */
    private int peekHeightPx = -1;
    private int middleHeightPx = -1;
    private int parentHeight;
    /**
     * Top offsets of the sheet in the parent for the three rest positions, with expanded the
     * smallest. They are recomputed on every layout.
     */
    private int expandedOffset;
    private int middleOffset;
    private int collapsedOffset;

    /**
     * state is what the sheet is doing now and is what the callback receives. restState is the
     * last position the sheet came to rest in, and layout puts the sheet there.
     */
    private int state = STATE_COLLAPSED;
    private int restState = STATE_COLLAPSED;
    private View sheet;
    private ValueAnimator settleAnimator;
    /**
     * Direction of the last touch move in the current gesture: positive is up, negative is down,
     * and 0 means no move yet.
     */
    private int lastDy;
    private BottomSheetCallback callback;

    public interface BottomSheetCallback {
        void onStateChanged(View bottomSheet, int newState);

        void onSlide(View bottomSheet, float slideOffset);
    }

    public GaoDeBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior of a view laid out in a CoordinatorLayout. Throws IllegalArgumentException when
     * the view has no GaoDeBottomSheetBehavior.
     */
    public static GaoDeBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof GaoDeBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with GaoDeBottomSheetBehavior");
        }
        return (GaoDeBottomSheetBehavior) behavior;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts PEEK_HEIGHT and MIDDLE_HEIGHT to px with the activity's density. The sheet moves to
     * the new heights on its next layout.
     */
    public void refresh(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest px, so 222dp at density 2.75 is 610.5 and becomes 611.
        peekHeightPx = (int) (PEEK_HEIGHT * density + 0.5f);
        middleHeightPx = (int) (MIDDLE_HEIGHT * density + 0.5f);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        sheet = child;
        if (peekHeightPx < 0) {
            float density = parent.getResources().getDisplayMetrics().density;
            peekHeightPx = (int) (PEEK_HEIGHT * density + 0.5f);
            middleHeightPx = (int) (MIDDLE_HEIGHT * density + 0.5f);
        }
        // The top before the parent lays the child out, since that layout resets it to its layout
        // position.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        // Example: parent 2000px, sheet 1600px, both heights 666px. expandedOffset is 400,
        // collapsedOffset is max(400, 1334) = 1334, and middleOffset is also 1334, so equal
        // heights make middle and collapsed coincide. The max and min keep collapsed and middle
        // between expanded and the bottom, even when the sheet is shorter than the peek height.
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        collapsedOffset = Math.max(expandedOffset, parentHeight - peekHeightPx);
        middleOffset = Math.max(expandedOffset, Math.min(collapsedOffset, parentHeight - middleHeightPx));
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            // Keep the sheet where the finger or the animation has it.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        } else {
            ViewCompat.offsetTopAndBottom(child, offsetFor(restState) - child.getTop());
        }
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        lastDy = 0;
        // Only vertical nested scrolls are claimed, so a horizontal one leaves the sheet alone.
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
            return false;
        }
        // A new touch stops any settle in progress, so the sheet stays under the finger. The
        // animator's end listener sees the cancel and does not set a rest state.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        if (state == STATE_SETTLING) {
            // The finger holds the sheet now; on release it settles again.
            setState(STATE_DRAGGING);
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (type != ViewCompat.TYPE_TOUCH) {
            // Flings of the content are left to the content.
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        if (dy > 0) {
            // Finger up: raise the sheet until it is expanded, then let the content scroll.
            if (currentTop > expandedOffset) {
                // Example: with top 900, expandedOffset 400 and dy 60, the sheet moves to 840 and
                // all 60 is consumed. With dy 600 only 500 is consumed, and the remaining 100
                // scrolls the content.
                int move = Math.min(dy, currentTop - expandedOffset);
                consumed[1] = move;
                moveSheet(child, -move);
                if (child.getTop() == expandedOffset) {
                    restState = STATE_EXPANDED;
                    setState(STATE_EXPANDED);
                } else {
                    setState(STATE_DRAGGING);
                }
            }
        } else if (dy < 0) {
            // Finger down: the content scrolls back to its top first, then the sheet follows.
            if (!target.canScrollVertically(-1) && currentTop < collapsedOffset) {
                // consumed is negative here because dy is. The sheet stops exactly at
                // collapsedOffset, and any remaining drag is left to the content.
                int move = Math.min(-dy, collapsedOffset - currentTop);
                consumed[1] = -move;
                moveSheet(child, move);
                setState(STATE_DRAGGING);
            }
        }
        // Stored even when nothing was consumed, so the last finger direction decides the settle
        // target.
        lastDy = dy;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        // A gesture that never moved the sheet, such as scrolling the content while expanded,
        // leaves state unchanged and returns here without settling.
        if (type != ViewCompat.TYPE_TOUCH || state != STATE_DRAGGING) {
            return;
        }
        int top = child.getTop();
        int targetState;
        // Example with middleOffset 900: moving up, top 1000 picks middle and top 800 picks
        // expanded. Moving down, top 800 picks middle and top 1000 picks collapsed.
        if (lastDy > 0) {
            // Moving up: settle on the next rest position above.
            targetState = top > middleOffset ? STATE_MIDDLE : STATE_EXPANDED;
        } else if (lastDy < 0) {
            targetState = top < middleOffset ? STATE_MIDDLE : STATE_COLLAPSED;
        } else {
            targetState = nearest(top);
        }
        if (middleOffset == collapsedOffset && targetState == STATE_MIDDLE) {
            // Without a separate middle height the middle position is the collapsed one.
            targetState = STATE_COLLAPSED;
        }
        settleTo(child, targetState);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // While the sheet is not fully open, a fling moves the sheet (through onStopNestedScroll)
        // instead of the content.
        return child.getTop() > expandedOffset;
    }

    /**
     * Picks the rest state whose offset is closest to top. Strict comparisons resolve ties toward
     * collapsed first, then middle.
     */
    private int nearest(int top) {
        int best = STATE_COLLAPSED;
        if (Math.abs(top - middleOffset) < Math.abs(top - offsetFor(best))) {
            best = STATE_MIDDLE;
        }
        if (Math.abs(top - expandedOffset) < Math.abs(top - offsetFor(best))) {
            best = STATE_EXPANDED;
        }
        return best;
    }

    private int offsetFor(int restState) {
        if (restState == STATE_EXPANDED) {
            return expandedOffset;
        } else if (restState == STATE_MIDDLE) {
            return middleOffset;
        }
        return collapsedOffset;
    }

    /**
     * Animates the top from its current position to the target state's offset over 250ms. When
     * there is no distance to cover, it only records the state.
     */
    private void settleTo(View child, int targetState) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        int startTop = child.getTop();
        int targetTop = offsetFor(targetState);
        if (startTop == targetTop) {
            restState = targetState;
            setState(targetState);
            return;
        }
        setState(STATE_SETTLING);
        // The animator yields absolute tops. The update listener moves the sheet by the difference
        // from its current top, so any offsets applied in between are absorbed.
        settleAnimator = ValueAnimator.ofInt(startTop, targetTop);
        settleAnimator.setDuration(250);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation ->
                moveSheet(child, (int) animation.getAnimatedValue() - child.getTop()));
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well. This flag keeps
            // a canceled settle from recording the target as the rest state.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    restState = targetState;
                    setState(targetState);
                    // A layout during the animation may have moved the rest positions.
                    moveSheet(child, offsetFor(targetState) - child.getTop());
                }
            }
        });
        settleAnimator.start();
    }

    /**
     * Every sheet move goes through here, so the callback's slide offset follows each step. A zero
     * move reports nothing.
     */
    private void moveSheet(View child, int dy) {
        if (dy == 0) {
            return;
        }
        ViewCompat.offsetTopAndBottom(child, dy);
        if (callback != null) {
            // 0 collapsed, 1 expanded, in proportion between.
            int range = collapsedOffset - expandedOffset;
            // Example: with collapsed 1334, expanded 400 and top 867, the offset is (1334 - 867) /
            // 934 = 0.5. A range of 0 means there is no travel, so it reports fully open.
            float slideOffset = range <= 0 ? 1f : (float) (collapsedOffset - child.getTop()) / range;
            callback.onSlide(child, slideOffset);
        }
    }

    /**
     * Repeated states are not reported, and nothing is reported before the first layout has stored
     * the sheet.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (callback != null && sheet != null) {
            callback.onStateChanged(sheet, newState);
        }
    }
}
