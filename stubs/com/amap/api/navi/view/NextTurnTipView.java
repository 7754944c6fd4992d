// Stand-in for AMap navigation's NextTurnTipView (SDK not served): an image view for the next-turn icon.
package com.amap.api.navi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NextTurnTipView extends ImageView {
    private int[] customIconTypes;

    public NextTurnTipView(Context context) {
        super(context);
    }

    public NextTurnTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextTurnTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The drawables to use per turn type, indexed by the type.
     */
    public void setCustomIconTypes(Resources resources, int[] iconTypes) {
        // The resources are ignored and the stored types never choose a drawable, unlike the SDK's
        // view, which draws custom turn icons from them.
        customIconTypes = iconTypes;
    }

    public void setIconBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
