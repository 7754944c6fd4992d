// Stand-in for XPopup (com.lxj.xpopup, not served): builds confirm, list and image-viewer popups, each shown in a dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

public class XPopup {
    private static int primaryColor = Color.parseColor("#121212");
    private static int animationDuration = 300;

    /** The colour of confirm buttons. */
    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    /** How long a popup takes to fade in, in milliseconds. */
    public static void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public static int getAnimationDuration() {
        return animationDuration;
    }

    public static class Builder {
        private final Context context;
        private int maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /** The widest a centred popup may be, in pixels. */
        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * A message with cancel and confirm buttons. A layout given by bindLayoutId supplies the views
         * with ids tv_title, tv_content, tv_cancel and tv_confirm.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            Popup popup = new Popup(context, Gravity.CENTER, centerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvTitle;
            TextView tvContent;
            TextView tvCancel;
            TextView tvConfirm;
            if (bindLayoutId != 0) {
                LayoutInflater.from(context).inflate(bindLayoutId, popup, true);
                tvTitle = popup.find("tv_title");
                tvContent = popup.find("tv_content");
                tvCancel = popup.find("tv_cancel");
                tvConfirm = popup.find("tv_confirm");
            } else {
                LinearLayout box = box(popup);
                tvTitle = text(box, 18, Gravity.CENTER);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent = text(box, 15, Gravity.CENTER);
                LinearLayout buttons = new LinearLayout(context);
                buttons.setGravity(Gravity.END);
                box.addView(buttons);
                tvCancel = text(buttons, 15, Gravity.CENTER);
                tvConfirm = text(buttons, 15, Gravity.CENTER);
                tvConfirm.setTextColor(primaryColor);
            }
            show(tvTitle, title, null);
            show(tvContent, content, null);
            show(tvCancel, cancelBtnText, "取消");
            show(tvConfirm, confirmBtnText, "确定");
            if (tvCancel != null) {
                tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
                tvCancel.setOnClickListener(v -> {
                    popup.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(v -> {
                    popup.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                });
            }
            return popup;
        }

        /** A list of rows across the bottom of the screen. */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return list(new Popup(context, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT), title, data, selectListener);
        }

        /** A list of rows in the middle of the screen. */
        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return list(new Popup(context, Gravity.CENTER, centerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    title, data, selectListener);
        }

        /** The picture at url on a black screen, zoomable; a tap closes it. */
        public BasePopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            Popup popup = new Popup(context, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setBackgroundColor(Color.BLACK);
            PhotoView photoView = new PhotoView(context);
            popup.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The thumbnail shows until the loader has the full picture.
            if (srcView != null && srcView.getDrawable() != null) {
                photoView.setImageDrawable(srcView.getDrawable());
            }
            // Unlike XPopup's image viewer, this one does not animate out of srcView and has no
            // save button, so the loader's getImageFile is never called.
            imageLoader.loadImage(0, url, photoView);
            photoView.setOnClickListener(v -> popup.dismiss());
            return popup;
        }

        private BasePopupView list(Popup popup, CharSequence title, String[] data, OnSelectListener selectListener) {
            LinearLayout box = box(popup);
            TextView tvTitle = text(box, 16, Gravity.CENTER);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            show(tvTitle, title, null);
            ScrollView scroll = new ScrollView(context);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(rows);
            box.addView(scroll);
            for (int i = 0; i < data.length; i++) {
                TextView row = text(rows, 15, Gravity.CENTER);
                row.setText(data[i]);
                row.setMinHeight(dp(48));
                final int position = i;
                row.setOnClickListener(v -> {
                    popup.dismiss();
                    if (selectListener != null) {
                        selectListener.onSelect(position, data[position]);
                    }
                });
            }
            return popup;
        }

        private int centerWidth() {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            return maxWidth > 0 ? Math.min(maxWidth, width) : width;
        }

        private LinearLayout box(Popup popup) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(dp(16), dp(12), dp(16), dp(12));
            popup.addView(box);
            return box;
        }

        private TextView text(ViewGroup parent, int sp, int gravity) {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            text.setTextColor(Color.parseColor("#333333"));
            text.setGravity(gravity);
            text.setPadding(dp(10), dp(8), dp(10), dp(8));
            parent.addView(text);
            return text;
        }

        private void show(TextView view, CharSequence text, String fallback) {
            if (view == null) {
                return;
            }
            CharSequence shown = TextUtils.isEmpty(text) ? fallback : text;
            view.setText(shown);
            view.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        }

        private int dp(int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    private static final class Popup extends BasePopupView {
        Popup(Context context, int gravity, int width, int height) {
            super(context);
            popupGravity = gravity;
            popupWidth = width;
            popupHeight = height;
        }

        /** The TextView of the app's layout with that id name, if any. */
        TextView find(String idName) {
            int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
            View view = id == 0 ? null : findViewById(id);
            return view instanceof TextView ? (TextView) view : null;
        }
    }
}
