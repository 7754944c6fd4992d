/*
 * Builds a popup in code: a black full-screen frame holding a ViewPager, with a page counter on
 * top. The pager's adapter creates one ImageView per list entry, and the counter follows page
 * changes. show and each page's tap both use the same popupWindow field, which dismiss clears.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.weltevia.driver.code.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer. The pictures are paged left and right, starting at the tapped one,
 * with "n/total" at the top. Each PictureBean shows its bitmap when it has one, otherwise its url
 * or file path through Glide. A tap on a picture closes the viewer.
 */
public class PictureBrowsing {
    private final Context context;
    private final View parent;
    private final List<PictureBean> pictures;
    private final int index;
    private PopupWindow popupWindow;

    /**
     * @param parent any view of the window to show over, usually the decor view
     * @param index  the picture shown first; out-of-range values are clamped
     */
    public PictureBrowsing(Context context, View parent, List<PictureBean> pictures, int index) {
        this.context = context;
        this.parent = parent;
        // A null list becomes an empty one, so show then does nothing.
        this.pictures = pictures == null ? new ArrayList<>() : pictures;
        this.index = index;
    }

    public void show() {
        if (pictures.isEmpty()) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvIndex = new TextView(context);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = (int) (40 * context.getResources().getDisplayMetrics().density);
        root.addView(tvIndex, indexParams);

        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + pictures.size());
            }
        });
        // Example: index 7 with 3 pictures starts at 2 and shows 3/3, while index -1 starts at 0.
        int start = Math.max(0, Math.min(index, pictures.size() - 1));
        pager.setCurrentItem(start, false);
        // Set directly because moving to the start page without animation may not report
        // onPageSelected, for example when it is page 0.
        tvIndex.setText((start + 1) + "/" + pictures.size());

        // Passing focusable true lets the popup receive the back key, and with the background
        // drawable set, back closes it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared so that a later tap on a page of the closed viewer does nothing.
        popupWindow = null;
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's object is the ImageView itself, since instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PictureBean bean = pictures.get(position);
            // A bitmap takes precedence over the url. A null bean, or one with neither, leaves a
            // blank black page that still closes on tap.
            if (bean != null && bean.getBitmap() != null) {
                imageView.setImageBitmap(bean.getBitmap());
            } else if (bean != null && bean.getUrl() != null && !bean.getUrl().equals("")) {
                // Glide.with(context) ties the load to the lifecycle of that context.
                Glide.with(context).load(bean.getUrl()).into(imageView);
            }
            imageView.setOnClickListener(v -> dismiss());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes pages the pager no longer keeps, so only the retained pages stay in the
            // container.
            container.removeView((View) object);
        }
    }
}
