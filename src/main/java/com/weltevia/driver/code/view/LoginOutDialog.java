/*
 * Shows a confirm-or-cancel dialog with a transparent window background. Cancel only closes it;
 * confirm closes it and then notifies the callback set through setClickCallback.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;

public class LoginOutDialog extends DialogFragment {
    private ClickCallback clickCallback;

    public interface ClickCallback {
        public void clickTrue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_login_out, container, false);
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
                // With no callback set, confirm neither closes the dialog nor does anything else.
                if (clickCallback != null) {
                    // Dismissal is requested first and the callback runs second, the reverse of
                    // InputChargeMoneyPop, which notifies before dismissing.
                    dismiss();
                    clickCallback.clickTrue();
                }
            }
        });
        return view;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
