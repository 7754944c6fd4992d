/*
 * Builds and shows a full-screen bottom popup over the charter order detail screen, in which the
 * driver enters the dashboard's ending mileage, attaches a dashboard photo and fills in extra fee
 * items loaded from the server. showPop inflates the view, wires every control, starts the fee
 * request and shows the window. The photo URL arrives later through upPicUrlShow, and the confirm
 * button hands mileage, photo URL, fee items and the static listPic back through ClickCallback.
 * Each fee row gets a unit, a maximum and a step from its itemType, and the row's watcher writes
 * the typed text into the item's inputValue. The activity is held through a WeakReference and the
 * views are fields shared by all handlers, so they exist only after showPop has run with a live
 * activity.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.TripBackCarInitBean;
import com.weltevia.driver.code.ui.function.charteredcar.CharaterPicUpActivity;
import com.weltevia.driver.code.ui.function.charteredcar.CharterOrderDetailActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.httputils.request.charter.TripBackCarInitApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***************
 * 包车订单回签上传图片Pop
 */

public class CharaterBackOrderTakePicPop {
    /**
     * Caps used by addGroupItemMoneyInput per itemType: distance rows up to 100, time rows up to
     * 24, every other row treated as money up to 100000. The PLUS_ strings are the step per button
     * tap, passed as text to AppUtils.numPlusSaveOne.
     */
    private static final int MAX_DISTENCE = 100;//最大公里数
    private static final String PLUS_DISTENCE = "1";//公里增加单位
    private static final int MAX_TIME = 24;//最大时间
    private static final String PLUS_TIME = "0.5";//时间增加单位
    private static final int MAX_MONEY = 100000;//最大金额
    private static final String PLUS_MONEY = "0.1";//金额增加单位
    /**
     * Passed to editTextInputListener as maxLeftCount: more than one digit after the point is
     * rejected, and so are two or more points.
     */
    private static final int SMALL_VALUE_NUM = 1;//小数位有效位数为1
    /**
     * Upper clamp for the dashboard mileage field; anything larger is replaced by this value.
     */
    private static final int MAX_CAR_DISTENCE = 3000000;//仪表盘最大里程数
    /**
     * Static, so it is shared by every instance; showPop replaces it with a new empty list, and
     * that same list goes to the picture-upload screen and to clickTrue.
     */
    public static ArrayList<String> listPic = null;//上传图片集合
    /**
     * Every use goes through get(), which returns null once the activity has been collected.
     */
    private WeakReference<CharterOrderDetailActivity> weakReference;
    private PopupWindow popWindow;
    private ClickCallback clickCallback;
    private View popView;
    private EditText et_input_length;
    private ImageView img_pic_delect;
    private LinearLayout ll_up_pic;
    private CustomRoundAngleImageView img_pic;
    private GroupLayout group_item_money;
    private LinearLayout ll_free_des;
    private TextView tv_true;
    /**
     * Set from the fee response and null until then; each row's watcher writes its text into the
     * item's inputValue, so clickTrue receives the entered amounts inside this list.
     */
    private List<TripBackCarInitBean.DataDTO> listItemData;//收费项数据

    /**
     * URL of the uploaded dashboard photo; null means no photo, which keeps the confirm button
     * grey and makes confirm show a prompt instead of submitting.
     */
    public String imgUrl = null;

    public CharaterBackOrderTakePicPop(CharterOrderDetailActivity context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * Returns null without showing anything if the activity is already gone. The fee request is
     * started only after ll_free_des and group_item_money are looked up, since its success handler
     * writes into them.
     */
    public PopupWindow showPop(ClickCallback clickCallback, String vehicleTypeKey, String tripId) {
        listPic = new ArrayList<>();
        this.clickCallback = clickCallback;
        CharterOrderDetailActivity baseActivity = weakReference.get();
        if (baseActivity != null) {
            popView = LayoutInflater.from(baseActivity)
                    .inflate(R.layout.pop_order_take_pic_back_order, null, false);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            // Both the background and the cancel text close the popup; FastClickUtils drops taps
            // that come too quickly.
            tv_bg.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                dismissPop();
            });
            et_input_length = popView.findViewById(R.id.et_input_length);
            // Recolors the confirm button on each change, then rejects a lone "0" by clearing the
            // field with a toast, and clamps larger values: typing 3000001 becomes 3000000 with
            // the cursor at the end. Empty text is left as it is.
            et_input_length.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    trueViewColorJudge(et_input_length.getText().toString());
                    String trim = et_input_length.getText().toString();
                    if (trim.equals("0")) {
                        ToastUtil.show(baseActivity, "请输入正确的里程数据");
                        et_input_length.setText("");
                        return;
                    } else if (trim.equals("")) {
                        return;
                    } else {
                        if (Integer.parseInt(trim) > MAX_CAR_DISTENCE) {
                            et_input_length.setText(String.valueOf(MAX_CAR_DISTENCE));
                            et_input_length.setSelection(String.valueOf(MAX_CAR_DISTENCE).length());
                        }
                    }
                }
            });


            ImageView img_take_pic = popView.findViewById(R.id.img_take_pic);
            // Both the camera icon and the photo thumbnail ask the callback to take a picture; the
            // resulting URL comes back through upPicUrlShow.
            img_take_pic.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (CharaterBackOrderTakePicPop.this.clickCallback != null) {
                    CharaterBackOrderTakePicPop.this.clickCallback.takePic();
                }
            });
            img_pic = popView.findViewById(R.id.img_pic);
            img_pic.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (CharaterBackOrderTakePicPop.this.clickCallback != null) {
                    CharaterBackOrderTakePicPop.this.clickCallback.takePic();
                }
            });
            img_pic_delect = popView.findViewById(R.id.img_pic_delect);
            // Removing the photo clears imgUrl and hides the thumbnail and delete icon, so the
            // recolor that follows turns the confirm button grey.
            img_pic_delect.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                imgUrl = null;
                img_pic.setVisibility(View.GONE);
                img_pic_delect.setVisibility(View.GONE);
                trueViewColorJudge(et_input_length.getText().toString());
            });
            ll_up_pic = popView.findViewById(R.id.ll_up_pic);
            // Opens the picture-upload screen with the shared listPic and the end-of-trip source
            // type.
            ll_up_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    CharaterPicUpActivity.jumpActicity(baseActivity, listPic, CharaterPicUpActivity.FROM_TYPE_END_CAR);
                }
            });
            group_item_money = popView.findViewById(R.id.group_item_money);
            ll_free_des = popView.findViewById(R.id.ll_free_des);
            tv_true = popView.findViewById(R.id.tv_true);
            // Checks run in order, empty mileage first and missing photo second; only with both
            // present are the values handed to clickTrue. Fee inputs are not checked here, and
            // without a callback the tap does nothing.
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (CharaterBackOrderTakePicPop.this.clickCallback != null) {
                    if (et_input_length.getText().toString().equals("")) {
                        CharaterBackOrderTakePicPop.this.clickCallback.toast("请输入仪表盘当前结束里程数据");
                    } else if (imgUrl == null) {
                        CharaterBackOrderTakePicPop.this.clickCallback.toast("请点击拍照并上传仪表盘照片!");
                    } else {
                        CharaterBackOrderTakePicPop.this.clickCallback.clickTrue(et_input_length.getText().toString(), imgUrl,listItemData,listPic);
                    }
                }
            });
            //获取基础服务收费数据
            getInputItemData(baseActivity, tripId, (NestedScrollView) popView.findViewById(R.id.scrollview));
            // Fills the screen and takes focus so the EditTexts can be typed into; the dismiss
            // listener reports each close to the callback, and show() is called just before the
            // window appears.
            popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setOnDismissListener(() -> {
                if (CharaterBackOrderTakePicPop.this.clickCallback != null) {
                    CharaterBackOrderTakePicPop.this.clickCallback.dismiss();
                }
            });
            if (CharaterBackOrderTakePicPop.this.clickCallback != null) {
                CharaterBackOrderTakePicPop.this.clickCallback.show();
            }
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    /**
     * 获取基础服务收费数据
     */
    private void getInputItemData(CharterOrderDetailActivity context, String tripId, NestedScrollView scrollview) {
        // Only a non-null result with code "0" changes the view. Null data hides the fee section;
        // otherwise the section is shown, the list stored and one 40dp row built per item. With
        // more than six items the scroll container's height is set to 265dp so the rows scroll
        // inside it; with six or fewer its layout height is left as it is.
        PHttp.get(context).api(new TripBackCarInitApi(tripId)).request(new OnHttpListener<TripBackCarInitBean>() {
            @Override
            public void onSucceed(TripBackCarInitBean result) {
                if (result != null && result.code.equals("0")) {
                    if (result.data == null) {
                        //无基础费用
                        ll_free_des.setVisibility(View.GONE);
                    } else {
                        ll_free_des.setVisibility(View.VISIBLE);
                        listItemData = result.data;
                        if (listItemData != null && listItemData.size() > 6) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollview.getLayoutParams();
                            layoutParams.height = DensityUtils.dip2px(weakReference.get(), 265);
                        }
                        addGroupItemMoneyInput(40);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Does nothing when the window is not showing; after dismissing it drops popWindow, so showing
     * again needs a new showPop.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            if (clickCallback != null) {
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * 添加基础服务收费项Layout
     */
    private void addGroupItemMoneyInput(float height) {
        // Old rows are cleared first so a repeated response does not duplicate them; each new row
        // is height dp tall.
        if (group_item_money.getChildCount() > 0) {
            group_item_money.removeAllViews();
        }
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(weakReference.get(), height));
        View view;
        for (int i = 0; i < listItemData.size(); i++) {
            view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_layout_input_money,
                    null, false);
            TextView tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_name.setText(listItemData.get(i).incidentalExpensesName);
            TextView tv_doll = view.findViewById(R.id.tv_doll);
            EditText et_input = view.findViewById(R.id.et_input);
            int maxValue;
            String addValue;
            String doll;
            String finalItemTipType = listItemData.get(i).incidentalExpensesName;
            // itemType 2 is hours, 3 is kilometers, and any other value falls through to money in
            // yuan.
            if (listItemData.get(i).itemType == 2) {//时间
                doll = "小时";
                maxValue = MAX_TIME;
                addValue = PLUS_TIME;
            } else if (listItemData.get(i).itemType == 3) {//公里数
                doll = "公里";
                maxValue = MAX_DISTENCE;
                addValue = PLUS_DISTENCE;
            } else {//金额
                maxValue = MAX_MONEY;
                addValue = PLUS_MONEY;
                doll = "元";
            }
            tv_doll.setText(doll);
            // Effectively final copies so the watcher and button lambdas below can capture them
            // per row.
            int finalMaxValue = maxValue;
            String finalDoll = doll;
            int finalI = i;
            String finalAddValue = addValue;
            et_input.addTextChangedListener(new TextWatcher() {
                // Text before the current edit, kept so editTextInputListener can put it back when
                // a change is rejected.
                private String leftTex = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    leftTex = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {//不能连续输入两个.
                    editTextInputListener(s.toString(), et_input, leftTex, finalMaxValue,
                            SMALL_VALUE_NUM, "请填写正确的" + finalItemTipType, finalItemTipType + "最多为" + finalMaxValue + finalDoll);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // On a kilometers row "0." is replaced by "1" with a toast; any other text is
                    // stored as the item's inputValue. The setText here runs the watcher again,
                    // and that second pass stores "1".
                    if (listItemData.get(finalI).itemType == 3 && editable.toString().equals("0.")) {
                        et_input.setText("1");
                        et_input.setSelection(1);
                        ToastUtil.show(weakReference.get(), "超里程最小值为1公里");
                    } else {
                        listItemData.get(finalI).inputValue = editable.toString();
                    }
                }
            });
            // The view with id img_add passes isAdd false, which takes the branch that clamps at
            // maxValue; the view with id img_plus passes true, which takes the branch that turns
            // negative results into zero.
            ImageView img_minus = view.findViewById(R.id.img_add);
            img_minus.setOnClickListener(view1 -> {
                plusOrAdd(et_input, false, finalMaxValue, finalAddValue, true);
            });
            ImageView img_add = view.findViewById(R.id.img_plus);
            img_add.setOnClickListener(view1 -> {
                plusOrAdd(et_input, true, finalMaxValue, finalAddValue, true);
            });
            group_item_money.addView(view, layout_params);
        }
    }


    /**
     * 加减
     *
     * @param et_input      输入文字显示框
     * @param isAdd         true为减去, false为加上
     * @param maxValue      可输入最大值
     * @param addValue      每次加减数值
     * @param isTimeByteAdd 减到0时按"0.0"处理
     */
    private void plusOrAdd(EditText et_input, boolean isAdd, int maxValue, String addValue, boolean isTimeByteAdd) {
        // Empty text counts as "0" and a trailing point gets a 0 appended, so "3." is stepped as
        // "3.0". When the step is "1" any fractional part of the result is cut off.
        String content = et_input.getText().toString();
        if (content.equals("")) {
            content = "0";
        }
        if (content.endsWith(".")) {//最后一位为小数点时添加0
            content = content + "0";
        }
        String showContent;
        if (isAdd) {//减去指定大小
            showContent = AppUtils.numPlusSaveOne(content, addValue, true);
            if (showContent.contains("-")) {
                showContent = "0";
            }
            if (addValue.equals("1")) {
                if (showContent.contains(".")) {//4.00
                    showContent = showContent.split("\\.")[0];
                }
            }
            Log.e("测试数据减: ", showContent);
            // isTimeByteAdd is true at both call sites, so a result of "0" becomes "0.0", and
            // setEditextContent clears the field for either; stepping down to zero leaves the
            // field empty.
            setEditextContent(et_input, isTimeByteAdd && showContent.equals("0")
                    || maxValue == MAX_TIME && showContent.equals("0.0") ? "0.0" : showContent);
        } else {//加上指定大小
            Log.e("测试数据加: ", "content=" + content);
            Log.e("测试数据加: ", "plusAddValue=" + addValue);
            showContent = AppUtils.numPlusSaveOne(content, addValue, false);
            Log.e("测试数据加: ", "showContent=" + showContent);
            if (showContent.contains(".")) {//数据为小数
                Log.e("测试数据加: ", "1");
                // A decimal clamps once its integer part reaches the cap (24.5 becomes "24" on a
                // time row), a whole number only when it exceeds the cap (24 stays).
                if (Integer.parseInt(showContent.split("\\.")[0]) >= maxValue) {
                    showContent = String.valueOf(maxValue);
                    Log.e("测试数据加: ", "1.1,showContent=" + showContent);
                }
            } else {//数据为整数
                Log.e("测试数据加: ", "2");
                if (Integer.parseInt(showContent) > maxValue) {
                    showContent = String.valueOf(maxValue);
                    Log.e("测试数据加: ", "2.1,showContent=" + showContent);
                }
            }
            if (addValue.equals("1")) {
                Log.e("测试数据加: ", "3");
                if (showContent.contains(".")) {//4.00
                    showContent = showContent.split("\\.")[0];
                    Log.e("测试数据加: ", "3.1,showContent=" + showContent);
                }
            }
            Log.e("测试数据加: ", "4,showContent=" + showContent);
            setEditextContent(et_input, showContent);
        }
    }

    /**
     * Runs on each change of a fee row and either leaves the text, restores leftStr (the text
     * before the edit) or replaces it with maxValue, each time with a toast and the cursor moved
     * to the end. Each replacement goes through setText, which runs the row's watcher again with
     * the new text.
     */
    protected void editTextInputListener(String inputStr, EditText et_input,
                                         String leftStr, int maxValue, int maxLeftCount, String tip
            , String valueMaxTip) {
        // A leading point is rejected: ".5" goes back to the previous text.
        if (inputStr.startsWith(".")) {
            et_input.setText(leftStr);
            AppUtils.showToastErrorTryCatch(tip, weakReference.get());
            et_input.setSelection(et_input.getText().toString().length());
            return;
        } else if (inputStr.contains(".")) {
            String[] inputArr;
            //这里需要判断输入两个.
            int currentPointCount = AppUtils.countStr(inputStr, ".");//当前”.“数量
            // With one point, an integer part over the cap gives the cap ("25.5" on a time row
            // becomes "24"), more than maxLeftCount decimals restore the old text ("3.55" goes
            // back to "3.5"), and the cap followed by a bare point ("24.") is cut back to "24".
            if (currentPointCount == 1) {
                if (inputStr.startsWith(".")) {
                    et_input.setText(leftStr);
                    AppUtils.showToastErrorTryCatch(tip, weakReference.get());
                    et_input.setSelection(et_input.getText().toString().length());
                } else {
                    inputArr = inputStr.split("\\.");
                    if (Integer.parseInt(inputArr[0]) > maxValue) {
                        et_input.setText(String.valueOf(maxValue));
                        AppUtils.showToastErrorTryCatch(valueMaxTip, weakReference.get());
                        et_input.setSelection(et_input.getText().toString().length());
                    } else {
                        if (inputArr.length == 2 && inputArr[1].length() > maxLeftCount) {
                            et_input.setText(leftStr);
                            AppUtils.showToastErrorTryCatch("最多输入" + AppUtils.maxSmallValueNum(maxLeftCount) +
                                    "位有效小数！", weakReference.get());
                            et_input.setSelection(et_input.getText().toString().length());
                        } else {
                            if (Integer.parseInt(inputArr[0]) == maxValue && inputStr.endsWith(".")) {//最后一位.不能输入,
                                et_input.setText(String.valueOf(maxValue));
                                AppUtils.showToastErrorTryCatch(valueMaxTip, weakReference.get());
                                et_input.setSelection(et_input.getText().toString().length());
                            }
                        }
                    }
                }
            } else if (currentPointCount >= maxLeftCount) {
                et_input.setText(leftStr);
                AppUtils.showToastErrorTryCatch(tip, weakReference.get());
                et_input.setSelection(et_input.getText().toString().length());
            }
        } else if (inputStr.startsWith("0")) {
            if (inputStr.length() == 2 && Integer.parseInt(inputStr) == 0) {
                et_input.setText(leftStr);
                AppUtils.showToastErrorTryCatch(tip, weakReference.get());
                et_input.setSelection(et_input.getText().toString().length());
            } else {
                if (inputStr.length() >= maxLeftCount && Integer.parseInt(inputStr) > maxValue) {
                    et_input.setText(String.valueOf(maxValue));
                    AppUtils.showToastErrorTryCatch(valueMaxTip, weakReference.get());
                    et_input.setSelection(et_input.getText().toString().length());
                }
            }
        } else {
            // Plain integers over the cap become the cap, so "150" on a kilometers row becomes
            // "100"; empty text is left alone.
            if (!inputStr.equals("")) {
                if (Integer.parseInt(inputStr) > maxValue) {
                    et_input.setText(String.valueOf(maxValue));
                    AppUtils.showToastErrorTryCatch(valueMaxTip, weakReference.get());
                    et_input.setSelection(et_input.getText().toString().length());
                }
            }
        }
    }


    /***************
     * 确定按钮变色判断
     */
    private void trueViewColorJudge(String chiChengShu) {
        // Only colors the confirm text, active when both a photo URL and mileage text exist; the
        // click handler repeats both checks itself.
        if (imgUrl != null && !chiChengShu.equals("")) {
            tv_true.setTextColor(Color.parseColor("#00C483"));
        } else {
            tv_true.setTextColor(Color.parseColor("#999999"));
        }
    }


    /***************
     * 拍照上传成功回调
     */
    public void upPicUrlShow(Context context, String imgUrl) {
        // img_pic is null until showPop has built the views, so a result arriving before that, or
        // after showPop found no activity, is dropped.
        if (img_pic == null) {
            return;
        }
        this.imgUrl = imgUrl;
        Glide.with(context).load(imgUrl).into(img_pic);
        img_pic.setVisibility(View.VISIBLE);
        img_pic_delect.setVisibility(View.VISIBLE);
        trueViewColorJudge(et_input_length.getText().toString());
    }

    /***************
     * 设置输入框内容, 为空或为0时清空
     */
    public void setEditextContent(EditText editText, String content) {
        // Zero in any of these spellings clears the field instead of showing it; the cursor is
        // then moved to the end.
        if (AppUtils.isEmpty(content) || content.equals("0") || content.equals("0.0") || content.equals("0.00")) {
            editText.setText("");
        } else {
            editText.setText(content);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    public interface ClickCallback {
        /***************
         * 点击确定
         */
        void clickTrue(String carChengShu,String pic_url,List<TripBackCarInitBean.DataDTO> dataDTO,ArrayList<String> listPic);

        void toast(String str);

        /***************
         * dialog消失
         */
        void dismiss();

        /***************
         * dialog显示
         */
        void show();

        /***************
         * 点击拍照
         */
        void takePic();
    }

}
