/*
 * Inflates the draggable button's content from layout_drag_xml_view and adds it at a fixed 100 by
 * 100 dp size.
 */
package com.weltevia.driver.code.view.quesview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.utils.DensityUtils;
import com.weltevia.driver.R;

public class QuesDragXmlView extends RelativeLayout {
    private Context context;

    public QuesDragXmlView(Context context) {
        this(context, null);
    }

    public QuesDragXmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuesDragXmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_drag_xml_view, null);
        // The layout is inflated with a null parent, so these explicit params set its size. The
        // 100 dp width matches the 50 dp half-width that QuesDragView uses to find the centre when
        // snapping.
        addView(inflate, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 100)));
    }
}
