/*
 * A dialog fragment asking the user to turn on a service. It shows a title and body supplied
 * through setTitleContent, closes from the backdrop or the cancel button, and from the settings
 * button closes and then runs ClickCallback.clickTrue. setTitleContent must be called before the
 * view is created, because the text and callback are read only in onViewCreated.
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

/**
 * 描述：服务相关要开通的弹窗
 */
public class OpenServicePop extends DialogFragment {

    private String title, content;
    private ClickCallback clickCallback;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The transparent window background lets the layout's rounded shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.pop_select_open_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //关闭按钮
        view.findViewById(R.id.tv_bg).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });

        TextView tv_title = view.findViewById(R.id.tv_title);
        // When the title is empty, the layout's own default text stays; the content below follows
        // the same rule.
        if (!AppUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = view.findViewById(R.id.tv_content);
        if (!AppUtils.isEmpty(content)) {
            tv_content.setText(content);
        }

        view.findViewById(R.id.tv_setting).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no callback set, the settings button does nothing, not even close. With
                // one, the dialog closes before clickTrue runs.
                if (clickCallback != null) {
                    dismiss();
                    clickCallback.clickTrue();
                }
            }
        });

    }

    /**
     * This only stores the values, so it must come before the fragment's view is created for the
     * text to appear.
     */
    public void setTitleContent(String title, String content, ClickCallback clickCallback) {
        this.title = title;
        this.content = content;
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue();
    }
}
