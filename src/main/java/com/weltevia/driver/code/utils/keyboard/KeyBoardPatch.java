/*
 * Keeps fields above the soft keyboard by listening to every layout pass of the decor view and
 * padding the content view's bottom by the keyboard's height. The padding is worked out afresh
 * each pass from originalPaddingBottom, so it never builds up. enable and disable add and remove
 * the listener; keyBoardShowDeal may be called at any time and takes effect on the next pass.
 */
package com.weltevia.driver.code.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘补丁: with the page drawn under a transparent status bar the window is not resized for the
 * soft keyboard, so fields near the bottom would stay hidden behind it. While enabled, the content
 * view gets a bottom padding of the keyboard's height whenever the keyboard is up.
 */
public class KeyBoardPatch {

    private final View contentView;
    private final View decorView;
    private final int originalPaddingBottom;

    private View bottomView;
    private int bottomViewHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // The visible frame ends at the keyboard's top. E.g. a 2400 px window with
            // visible.bottom 1500 gives 900 > 600, keyboard up; visible.bottom 2270 gives 130,
            // taken as the navigation bar, and the padding returns to the original.
            int keyboardHeight = decorView.getHeight() - visible.bottom;
            // Less than a quarter of the window is taken to be the navigation bar, not a keyboard.
            boolean keyboardShown = keyboardHeight > decorView.getHeight() / 4;
            int padding = originalPaddingBottom;
            if (keyboardShown) {
                padding += keyboardHeight;
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                    // The bottom bar is left behind the keyboard instead of riding on top of it.
                    padding = Math.max(padding - bottomViewHeight, originalPaddingBottom);
                }
            }
            // setPadding brings another layout pass and so another call here; setting it only on a
            // change ends that cycle.
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), padding);
            }
        }
    };

    /**
     * @param contentView the root of the page's layout, which gets the padding
     */
    public KeyBoardPatch(Activity activity, View contentView) {
        this.contentView = contentView;
        this.decorView = activity.getWindow().getDecorView();
        // Captured once, so the view's own padding must already be set when the patch is built.
        this.originalPaddingBottom = contentView.getPaddingBottom();
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Stops following the keyboard and gives the content view back its own padding.
     */
    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), originalPaddingBottom);
    }

    /**
     * Names the page's bottom bar (e.g. the submit button, height px tall): while the keyboard is up
     * the padding is smaller by that height, so the bar stays under the keyboard and the scrolling
     * area ends right at the keyboard's top.
     */
    public void keyBoardShowDeal(View view, int height) {
        this.bottomView = view;
        this.bottomViewHeight = height;
    }
}
