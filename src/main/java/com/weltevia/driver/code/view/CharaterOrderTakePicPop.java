/*
 * Shows a full-screen bottom popup where the user types a starting mileage and attaches a
 * dashboard photo before confirming. The caller's ClickCallback is asked for a photo through
 * takePic whenever the camera icon or the thumbnail is tapped. It must then hand the photo address
 * back through showPic, which stores it in imgUrl and reveals the thumbnail and its delete button.
 * judgeContent keeps the confirm button green only while both the mileage text and imgUrl are
 * present. Confirm passes both values to clickTrue and closes the popup. showPop must run first,
 * since showPic, judgeContent and dismissPop work on the views and window it builds.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

public class CharaterOrderTakePicPop {
    /**
     * A weak reference does not keep the Context from being collected; once it is cleared, showPop
     * builds nothing and returns whatever popWindow already holds.
     */
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;
    private PopupWindow popWindow;
    private View popView;
    private ImageView img_pic_delect;
    private TextView tv_true;
    private EditText et_input_length;
    /**
     * Address of the attached photo, set only by showPic and cleared by the delete button; null
     * means no photo, which blocks confirmation and greys the confirm button.
     */
    public String imgUrl = null;
    private CustomRoundAngleImageView img_pic;

    public CharaterOrderTakePicPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Inflates the layout afresh on every call, wires each control, then shows the window anchored
     * at the bottom; the returned window is the new one, or the earlier value when the context is
     * gone.
     */
    public PopupWindow showPop(ClickCallback clickCallback1) {
        this.clickCallback = clickCallback1;
        Context context = weakReference.get();
        if (null != context) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_order_take_pic, null, false);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            // Tapping the background layer closes the popup, and a tap that
            // FastClickUtils.isFastClick flags is ignored.
            tv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    dismissPop();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    dismissPop();
                }
            });
            tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    // Checks run in order, empty mileage first and missing photo second; each one
                    // reports through the caller's toast and leaves the popup open, and with no
                    // callback the tap does nothing.
                    if (clickCallback != null) {
                        if (et_input_length.getText().toString().equals("")) {
                            clickCallback.toast("请输入仪表盘当前开始里程数据!");
                            return;
                        }
                        if (imgUrl == null) {
                            clickCallback.toast("请点击拍照并上传仪表盘照片!");
                            return;
                        }
                        // The popup closes only after clickTrue has returned with the mileage text
                        // and the photo address.
                        clickCallback.clickTrue(et_input_length.getText().toString(), imgUrl);
                        dismissPop();
                    }
                }
            });
            et_input_length = popView.findViewById(R.id.et_input_length);
            et_input_length.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    judgeContent(et_input_length.getText().toString());
                    String string = et_input_length.getText().toString();


                    // Only the exact text "0" is rejected here; the field is emptied, so the next
                    // pass sees an empty string and stops.
                    if (string.equals("0")) {
                        ToastUtil.show((Activity) context, "请输入正确的里程数据");
                        et_input_length.setText("");
                        return;
                    }

                    if (!string.equals("")) {

                        int i = Integer.parseInt(string);

                        // Larger values are clamped, so typing 3000001 becomes "3000000" with the
                        // cursor moved to position 7, its end.
                        if (i > MAX_VALUE) {
                            et_input_length.setText(String.valueOf(MAX_VALUE));
                            et_input_length.setSelection(String.valueOf(MAX_VALUE).length());
                        }
                    }
                }
            });
            ImageView img_take_pic = popView.findViewById(R.id.img_take_pic);
            img_take_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    if (clickCallback != null) {
                        clickCallback.takePic();
                    }
                }
            });
            // The thumbnail asks the caller for a new photo too; it stays hidden until showPic
            // makes it visible.
            img_pic = popView.findViewById(R.id.img_pic);
            img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    if (clickCallback != null) {
                        clickCallback.takePic();
                    }
                }
            });
            img_pic_delect = popView.findViewById(R.id.img_pic_delect);
            img_pic_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    // Returns the popup to its no-photo state, and judgeContent greys confirm
                    // again even if mileage is filled.
                    imgUrl = null;
                    img_pic.setVisibility(View.GONE);
                    img_pic_delect.setVisibility(View.GONE);
                    judgeContent(et_input_length.getText().toString());
                }
            });
            // The full-screen window lets the tv_bg layer take taps across the screen, and focus
            // lets the EditText receive keyboard input, while outside touches are ignored.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            // Reports every dismissal of the window to the callback, whatever causes it.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (clickCallback != null) {
                        clickCallback.dismiss();
                    }
                }
            });
            // The callback hears show before the window appears.
            if (clickCallback != null) {
                clickCallback.show();
            }
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    /**
     * Does nothing until showPop has created the views; the context passed here drives the Glide
     * load, not the weakly held one.
     */
    public void showPic(Context mcontext, String picurl) {
        if (img_pic != null) {
            this.imgUrl = picurl;
            Glide.with(mcontext).load(picurl).into(img_pic);
            img_pic.setVisibility(View.VISIBLE);
            img_pic_delect.setVisibility(View.VISIBLE);

            judgeContent(et_input_length.getText().toString());
        }
    }

    public interface ClickCallback {
        void dismiss();

        void clickTrue(String siteInitialLength, String orderAntonovPic);

        void toast(String str);

        void takePic();

        void show();
    }

    /**
     * Grey #999999 while mileage or photo is missing, green #00C483 once both are present; only
     * the color changes, and the confirm handler repeats its own checks.
     */
    private void judgeContent(String str) {
        if (imgUrl == null || str.equals("")) {
            tv_true.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_true.setTextColor(Color.parseColor("#00C483"));
        }
    }

    /**
     * Acts only while the window is showing: the callback is told first, then the window closes
     * and its reference is dropped.
     */
    public void dismissPop() {
        Log.e("测试隐藏: ", "000");
        if (popWindow.isShowing()) {
            Log.e("测试隐藏: ", "111");
            if (null != clickCallback) {
                clickCallback.dismiss();
            }
            Log.e("测试隐藏: ", "2222");
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * Upper bound on the mileage field, used by the text watcher to clamp larger entries.
     */
    private int MAX_VALUE = 3000000;
}
