/*
 * Confirmation dialog fragment that shows a title and a message with cancel and confirm buttons.
 * Callers set the text with setDialog and the listener with setClickCallback before the view is
 * created, because onCreateView reads both fields once.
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

public class AutoTitleContentDialog extends DialogFragment {

    private ClickCallback clickCallback;
    /**
     * Both default to empty, so the text views get an empty string when setDialog was never
     * called.
     */
    private String title = "";
    private String content = "";


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout draws one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_auto_dialog, container, false);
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
                // Without a callback, the confirm button does nothing and the dialog stays open.
                // With one, the dialog is dismissed before clickTrue runs.
                if (clickCallback != null) {
                    dismiss();
                    clickCallback.clickTrue();
                }
            }
        });
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        return view;
    }

    /**
     * Only stores the strings; a view that already exists is not updated.
     */
    public void setDialog(String title, String content) {
        this.title = title;
        this.content = content;

    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue();
    }

}
