/*
 * Builds a white rounded card in code, with a square image area above a close row, inside a dialog
 * whose window background is transparent so only the card shows. Callers fill the image through
 * one of two setters: setRuleBitmapContent turns text into a QR bitmap sized to the image area,
 * and setRuleContent decodes a Base64 image. Both ignore null or empty input and leave any earlier
 * image in place.
 */
package com.weltevia.driver.code.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.code.utils.QRUtils;

/**
 * Shows a ride ticket code to the passenger: either a QR code built here from a text, or an image
 * the server sends as Base64. The content may be set before or after show(). "关闭" closes it.
 */
public class CouponRuleDialog extends Dialog {
    private final ImageView imgContent;
    /**
     * Side of the square image area in px, 220dp scaled by density, so 440 at density 2. The QR
     * bitmap is requested at this size, so it fills the area without scaling.
     */
    private final int codeSize;

    public CouponRuleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        codeSize = (int) (220 * density);
        int pad = (int) (20 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // There is no bottom padding because the 48dp close row below the image gives the card its
        // bottom space.
        card.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        card.setBackground(bg);

        imgContent = new ImageView(context);
        imgContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.addView(imgContent, new LinearLayout.LayoutParams(codeSize, codeSize));

        TextView tvClose = new TextView(context);
        tvClose.setText("关闭");
        tvClose.setTextColor(Color.parseColor("#00c483"));
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setOnClickListener(v -> dismiss());
        card.addView(tvClose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(card);
        // Without a transparent window background, the dialog's default window background would
        // show behind the card's rounded corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Draws the given text as a QR code.
     */
    public void setRuleBitmapContent(String content) {
        if (content == null || content.equals("")) {
            return;
        }
        imgContent.setImageBitmap(QRUtils.getZxingCode(codeSize, codeSize, content));
    }

    /**
     * Shows a Base64-encoded image. A "data:image/...;base64," prefix is skipped. Data that does
     * not decode to an image is logged and leaves the dialog empty.
     */
    public void setRuleContent(String imageData) {
        if (imageData == null || imageData.equals("")) {
            return;
        }
        try {
            // Adding 7, the length of "base64,", starts the data just after the comma of a data
            // URI. Text without that marker is decoded whole.
            String data = imageData.contains("base64,") ? imageData.substring(imageData.indexOf("base64,") + 7) : imageData;
            // Base64.decode throws IllegalArgumentException on malformed Base64, which is caught
            // below. decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                imgContent.setImageBitmap(bitmap);
            } else {
                Log.e("CouponRuleDialog", "setRuleContent: not an image");
            }
        } catch (IllegalArgumentException e) {
            Log.e("CouponRuleDialog", "setRuleContent: " + e);
        }
    }
}
