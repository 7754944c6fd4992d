/*
 * Only forwards its two constructors to the circleimageview library's view, so drawing, the border
 * and XML attributes all come from that class.
 */
package com.weltevia.driver.face.faceui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view of the face and user screens; the served CircleImageView library draws it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
