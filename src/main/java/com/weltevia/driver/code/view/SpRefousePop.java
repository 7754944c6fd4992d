/*
 * Shows a dialog for entering a rejection remark of up to 100 characters, with a live counter.
 * Confirm passes the trimmed text to the callback set through setClickCallback and then dismisses
 * the dialog; cancel only dismisses it.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;

public class SpRefousePop extends DialogFragment {
    private ClickCallback clickCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_refouse_sp, container,false);
        TextView tv_num = view.findViewById(R.id.tv_num);
        EditText et_des = view.findViewById(R.id.et_des);
        // Caps input at 100 characters, the same limit as the counter's denominator and the toast.
        AppUtils.limitCharaterEdViewContent(getActivity(),et_des,100);
        et_des.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged() {
                String length =  et_des.getText().toString();
                // Counter shows the current length over 100, for example "12/100".
                tv_num.setText(length.length()+"/100");
                if (length.length() == 100) {
                    ToastUtil.show(getActivity(), "驳回备注最多输入100个字");
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener(){
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener(){

            @Override
            public void clickListener() {
                // If no callback has been set, confirm does nothing and the dialog stays open.
                if (clickCallback != null) {
                    clickCallback.clickTrue(et_des.getText().toString().trim());
                    dismiss();
                }
            }
        });
        return view;
    }
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
    public interface ClickCallback {
        void clickTrue(String content);

    }
}
