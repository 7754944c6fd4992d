/*
 * Dialog fragment offering a cancel and a confirm choice, with an optional title and address line.
 * onCreateView reads the values stored by the setters, so they must be set before the view is
 * created to take effect. Cancel only closes the dialog. Confirm calls the callback and then
 * closes, but only when a callback has been set.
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

public class CancelDialog extends DialogFragment {
    private String title;
    private String address;
    private ClickCallback clickCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout is drawn, not the
        // dialog's default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_cancel, container, false);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        // The address view keeps the visibility it has in the layout unless a non-empty address
        // was supplied.
        if (address != null && !address.equals("")) {
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(address);
        }
        TextView dialogTitle = view.findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's own default text in place.
        if (title != null && !title.equals("")) {
            dialogTitle.setText(title);
        }
        TextView tvNo = view.findViewById(R.id.tv_cancel);
        tvNo.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        TextView tvEnter = view.findViewById(R.id.tv_true);
        tvEnter.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no callback, confirm neither reports nor closes. With one, the callback
                // runs before the dialog is dismissed.
                if (clickCallback != null) {
                    clickCallback.clickTrue();
                    dismiss();
                }
            }

        });
        return view;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue();
    }
}
