/*
 * Shows a dialog where the user types a recharge amount, checks it, and hands the accepted text to
 * a caller-supplied callback. Each edit is passed to AppUtils.dealZtMoneyTwoHasError together with
 * the text from before that edit, the three messages and the 999999 limit. A clear icon is shown
 * only while the field holds non-blank text. The confirm button runs its checks only if
 * setClickCallback was called before the click; the callback receives the trimmed text and then
 * the dialog closes.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

public class InputChargeMoneyPop extends DialogFragment {
    /**
     * Set by setClickCallback; while it is null the confirm button does nothing at all, not even
     * validation.
     */
    private ClickCallback clickCallback;

    public interface ClickCallback {
        public void clickTrue(String returnMoney);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Clears the default dialog window background so only the inflated layout is visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_oil_card_money, container, false);
        EditText et_left_money = view.findViewById(R.id.et_left_money);
        ImageView img_delect_left_money = view.findViewById(R.id.img_delect_left_money);
        et_left_money.addTextChangedListener(new TextWatcher() {
            // Holds the field's text as it was just before the current edit; it is captured in
            // beforeTextChanged and read in onTextChanged.
            private String leftTex="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex=s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理金额输入错误问题
                AppUtils.dealZtMoneyTwoHasError(getActivity(),s.toString(),et_left_money,leftTex,"充值金额最多输入999999.99","充值金额最多输入2位小数","请输入正确的充值金额",999999);
                // Runs after the helper call, so the icon reflects whatever text the helper left
                // in the field; whitespace-only text counts as empty.
                img_delect_left_money.setVisibility(!AppUtils.isEmpty(et_left_money.getText().toString().trim())?View.VISIBLE:View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_left_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                et_left_money.setText("");
            }
        });
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        TextView tv_true = view.findViewById(R.id.tv_true);
        tv_true.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(clickCallback!=null){
                    String moneyValue = et_left_money.getText().toString().trim();
                    if(AppUtils.isEmpty(moneyValue)){
                        ToastUtil.show(getActivity(),"请输入金额");
                        return;
                    }
                    //结尾不能为点
                    if(moneyValue.endsWith(".")){
                        // A trailing point, as in 12., is refused even though the digits before it
                        // are valid.
                        ToastUtil.show(getActivity(),"请输入正确的金额");
                        return;
                    }
                    //判断金额是否为0
                    if(moneyValue.equals("0")||moneyValue.equals("0.0")||moneyValue.equals("0.00")){
                        // The zero test compares whole strings, so it matches exactly 0, 0.0 and
                        // 0.00.
                        ToastUtil.show(getActivity(),"充值金额不能为0");
                        return;
                    }
                    // The callback gets the same trimmed text as moneyValue, and only then does
                    // dismiss close the dialog.
                    clickCallback.clickTrue(et_left_money.getText().toString().trim());
                    dismiss();
                }
            }
        });
        return view;
    }
    /**
     * The latest value set here is the one used when confirm is tapped.
     */
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
