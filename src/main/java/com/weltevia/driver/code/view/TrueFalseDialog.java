/*
 * Confirmation dialog that tells the user how many items are selected for approval and waits for a
 * choice. Cancel only closes it; confirm closes it and then calls the ClickCallback set through
 * setClickCallback. Both buttons use DoubleClickListener.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;

/**
 * 批量审批确认对话框
 */
public class TrueFalseDialog extends DialogFragment {

    private ClickCallback clickCallback;
    /**
     * Count shown in the message; 0 when built with the empty constructor.
     */
    private int spNum = 0;

    /**
     * Used by the fragment manager to make the dialog again after the screen is recreated. spNum
     * then stays 0 and there is no callback, so confirm does nothing and cancel closes it.
     */
    public TrueFalseDialog() {
    }

    public TrueFalseDialog(int spNum) {
        this.spNum = spNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.layout_all_sp_dialog, container, false);

        ((TextView) v.findViewById(R.id.tv_change)).setText("您选择了"+spNum+"条待审批数据，\n请谨慎操作。");

        v.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                TrueFalseDialog.this.dismiss();
            }
        });

        v.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Without a callback the confirm button does nothing and the dialog stays open.
                if (clickCallback != null) {
                    // The dialog is dismissed before the callback runs, so the callback starts
                    // with it already closing.
                    TrueFalseDialog.this.dismiss();
                    clickCallback.clickTrue();
                }
            }
        });

        return v;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue();
    }
}
