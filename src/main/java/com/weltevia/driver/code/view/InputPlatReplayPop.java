/*
 * Shows a dialog for typing a platform reply of up to 200 characters with a live count, and passes
 * the trimmed text to a caller-supplied callback on confirm. The length limit itself is installed
 * through AppUtils.limitCharaterEdViewContent; the watcher here only updates the counter and warns
 * at the limit.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyTextWatcher;

public class InputPlatReplayPop extends DialogFragment {
    private ClickCallback clickCallback;

    public interface ClickCallback {
        public void clickTrue(String content);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_plat_replay, container, false);
        //处理内容字数
        TextView tv_num = view.findViewById(R.id.tv_num);
        EditText et_des = view.findViewById(R.id.et_des);
        AppUtils.limitCharaterEdViewContent(getActivity(),et_des,200);
        et_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                // Counts the untrimmed text, so spaces count toward the limit: typing "ab " shows
                // 3/200.
                String data = et_des.getText().toString();
                tv_num.setText(data.length()+"/200");
                // Because the test is equality, the toast appears each time an edit leaves exactly
                // 200 characters.
                if(data.length()==200){
                    ToastUtil.show(getActivity(),"平台回复最多输入200个字");
                }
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
                // The blank check runs before the callback check, so an empty reply is refused
                // with a toast even when no callback is set.
                if(AppUtils.isEmpty(et_des.getText().toString().trim())){
                    ToastUtil.show(getActivity(),"请填写回复内容");
                    return;
                }
                // Without a callback, a non-blank reply is not sent and the dialog stays open.
                if(clickCallback!=null){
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
}
