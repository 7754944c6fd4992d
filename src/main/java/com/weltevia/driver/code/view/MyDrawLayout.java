/*
 * A DrawerLayout that, once its children are inflated, converts 32 dp to pixels and looks up two
 * horizontal scroll views by id, storing both in fields; the touch and position fields start at
 * zero.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;

public class MyDrawLayout extends DrawerLayout {
    private int[] topRvPosition = new int[]{0, 0};
    private int[] bottomRvPosition = new int[]{0, 0};
    private int dp32;
    private AmityHorizontalCtScrollView rv_car_type;
    private AmityHorizontalCtScrollView rv_addoil_type;
    private float downX = 0;
    private float downY = 0;

    public MyDrawLayout(@NonNull Context context) {
        super(context);
    }

    public MyDrawLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs in onFinishInflate because the child views exist only after inflation; either view
        // field stays null if its id is not among this layout's descendants.
        dp32 = DensityUtils.dip2px(getContext(), 32);
        rv_car_type = findViewById(R.id.rv_car_type);
        rv_addoil_type = findViewById(R.id.rv_addoil_type);
    }
}
