package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;

/**
 * Small modal dialog with a spinning image above a message, shown while a request runs. The views
 * are built in code; the window look comes from the LoadingDialog style.
 */
public class LoadingDialog extends Dialog {
    private final ImageView imgLoading;
    private RotateAnimation rotate;

    /**
     * @param message text under the image; null or empty hides it
     * @param imageRes drawable or mipmap that spins while the dialog is showing
     */
    public LoadingDialog(Context context, String message, int imageRes) {
        super(context, R.style.LoadingDialog);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);

        imgLoading = new ImageView(context);
        imgLoading.setImageResource(imageRes);
        int size = (int) (40 * density);
        content.addView(imgLoading, new LinearLayout.LayoutParams(size, size));

        if (message != null && !message.equals("")) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (10 * density);
            content.addView(tvMessage, lp);
        }
        setContentView(content);
        // Touching outside does not close it; back still does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One turn every 1.5 s, repeated until the dialog goes away.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        imgLoading.startAnimation(rotate);
    }

    @Override
    protected void onStop() {
        imgLoading.clearAnimation();
        rotate = null;
        super.onStop();
    }
}
