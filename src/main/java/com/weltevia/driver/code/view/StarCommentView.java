/*
 * Shows two independent rows of five tappable stars, each paired with a text label that describes
 * the chosen rating. Tapping a star records a level from 1 to 5 for its row, fills that star and
 * every star before it, and shows the matching word from des. setLeavl pushes both levels in from
 * code and redraws both rows. getLeavl reads a level back as a string. canStarDeal only gates
 * taps, so a caller can lock the view while still setting levels through setLeavl.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;

public class StarCommentView extends LinearLayout {

    public StarCommentView(Context context) {
        this(context, null);
    }

    public StarCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Current level of each row, from 1 to 5. Both start at 5 until a tap or setLeavl changes
     * them, whatever the stars on screen show.
     */
    public int top_leavl = 5, bottom_leavl = 5;
    /**
     * Indexed by star position 0 to 4, so a level n shows des[n - 1].
     */
    private String[] des = {"非常差", "差", "一般", "好", "非常好"};
    private ImageView[] view_top = new ImageView[5];
    private int[] view_top_id = {R.id.img_top1, R.id.img_top2, R.id.img_top3, R.id.img_top4, R.id.img_top5};
    private ImageView[] view_bottom = new ImageView[5];
    private int[] view_bottom_id = {R.id.img_bottom1, R.id.img_bottom2, R.id.img_bottom3, R.id.img_bottom4, R.id.img_bottom5};
    private TextView tv_des1, tv_des2;
    private Context context;

    public void initView() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_star_comment_has_content, null);
        // The layout is inflated with a null parent, so its root params are dropped and must be
        // supplied here for it to fill this view.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_des1 = view.findViewById(R.id.tv_des1);
        tv_des2 = view.findViewById(R.id.tv_des2);

        for (int i = 0; i < view_top.length; i++) {
            view_top[i] = view.findViewById(view_top_id[i]);
            // The listener needs a captured copy of the loop index, because i itself keeps
            // changing after the listener is created.
            int finalI = i;
            view_top[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canStarDeal) {
                        // For example, tapping the third star (finalI 2) stores level 3, shows
                        // des[2] and fills stars 0 to 2 while emptying stars 3 and 4.
                        top_leavl = finalI + 1;
                        setCommentDes(finalI, tv_des1);
                        for (int j = 0; j < view_top.length; j++) {
                            view_top[j].setImageResource(j <= finalI ? R.mipmap.img_star_select : R.mipmap.img_star);
                        }
                    }
                }
            });

            view_bottom[i] = view.findViewById(view_bottom_id[i]);
            view_bottom[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canStarDeal) {
                        bottom_leavl = finalI + 1;
                        setCommentDes(finalI, tv_des2);
                        // Both rows have five stars, so the top row's length bounds this loop too.
                        for (int j = 0; j < view_top.length; j++) {
                            view_bottom[j].setImageResource(j <= finalI ? R.mipmap.img_star_select : R.mipmap.img_star);
                        }
                    }
                }
            });
        }

    }

    public void setCommentDes(int position, TextView tv) {
        tv.setText(des[position]);
    }

    public String getLeavl(boolean top) {
        return String.valueOf(top ? top_leavl : bottom_leavl);
    }

    /**
     * Both levels must be 1 to 5, because each is turned into an index into des. A level of 0
     * gives index -1 and throws ArrayIndexOutOfBoundsException. Unlike a tap, this ignores
     * canStarDeal.
     */
    public void setLeavl(int top_leavl, int bottom_leavl) {
        this.top_leavl = top_leavl;
        this.bottom_leavl = bottom_leavl;
        int topIndex = top_leavl - 1;
        setCommentDes(topIndex, tv_des1);
        for (int i = 0; i < view_top.length; i++) {
            view_top[i].setImageResource(i <= topIndex ? R.mipmap.img_star_select : R.mipmap.img_star);
        }
        int bottomIndex = this.bottom_leavl - 1;
        setCommentDes(bottomIndex, tv_des2);
        for (int i = 0; i < view_bottom.length; i++) {
            view_bottom[i].setImageResource(i <= bottomIndex ? R.mipmap.img_star_select : R.mipmap.img_star);
        }
    }

    /**
     * Read only by the tap listeners. False makes taps do nothing.
     */
    public boolean canStarDeal = true;

    public void setCanStarDeal(boolean canStarDeal) {
        this.canStarDeal = canStarDeal;
    }


}
