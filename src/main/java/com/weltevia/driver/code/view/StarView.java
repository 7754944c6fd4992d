/*
 * Shows one row of five tappable stars whose level goes from 0 (nothing chosen) to 5. Each tap
 * stores the level, fills the stars up to and including the tapped one, and then passes the level
 * as a string to the registered ClickBack. setLeavl redraws the row from code without calling
 * ClickBack.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltevia.driver.R;

public class StarView extends LinearLayout{

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starts at 0, so getLeavl returns "0" until a star is tapped or setLeavl is called.
     */
    public int top_leavl = 0 ;
    private ImageView[] view_top = new ImageView[5];
    private int[] view_top_id = {R.id.img_top1, R.id.img_top2, R.id.img_top3, R.id.img_top4, R.id.img_top5};
    private Context context;


    public void initView() {
        context = getContext();
       View view = LayoutInflater.from(context).inflate(R.layout.layout_star_comment, null);
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < view_top.length; i++) {
            view_top[i] = view.findViewById(view_top_id[i]);
            int finalI = i;
            // The row is redrawn before the callback fires, so the listener sees the new level
            // through getLeavl. Tapping the fourth star gives "4".
            view_top[i].setOnClickListener(v -> {
                    top_leavl = finalI + 1 ;
                    for (int j = 0; j < view_top.length; j++) {
                        view_top[j].setImageResource(j <= finalI ? R.mipmap.img_star_select : R.mipmap.img_star);
                    }
                // The callback is optional. With none registered, a tap only updates the stars.
                if (clickBack!=null){
                    clickBack.clickStar(getLeavl());
                }
            });
        }
    }

    public String getLeavl() {
        return String.valueOf(top_leavl);
    }

    /**
     * Only the first argument is used. A level of 0 gives topIndex -1, which empties all five
     * stars without error, since no description lookup happens here.
     */
    public void setLeavl(int top_leavl, int bottom_leavl) {
        this.top_leavl = top_leavl;
        int topIndex = top_leavl-1;
        for (int i = 0; i < view_top.length; i++) {
            view_top[i].setImageResource(i <= topIndex ? R.mipmap.img_star_select : R.mipmap.img_star);
        }
    }

    private ClickBack clickBack;

    public void setClickBack(ClickBack clickBack) {
        this.clickBack = clickBack;
    }

    public interface ClickBack {
        void clickStar(String num);
    }
}
