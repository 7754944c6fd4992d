/*
 * Shows a small centred dialog with one confirm button that the user cannot cancel with back or an
 * outside tap. The dialog calls the registered callback's clickTrue either when the user taps
 * confirm or when five seconds pass after setClickCallback while the dialog is still showing. The
 * clickCallback field links the button to the caller. The timer starts when the setter is called,
 * not when the dialog appears, so calling the setter just before show gives the full five seconds.
 */
package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.Objects;

public class RobCharaterOrderDialog extends DialogFragment {

    private ClickCallback clickCallback;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * delayed confirm runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps no longer cancel, which overrides the
        // setCanceledOnTouchOutside(true) set in onCreateDialog.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_charater_user_order, container, false);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no callback registered, tapping confirm neither closes the dialog nor
                // reports anything.
                if (clickCallback != null) {
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // other UI without this dialog still on top.
                    dismiss();
                    clickCallback.clickTrue();
                }
            }
        });
        return view;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        // Confirm automatically after 5 seconds if the dialog is still showing
        handler.postDelayed(() -> {
            // The showing check keeps the confirm from firing twice. For example, if the user
            // confirms at 2 s, the dialog is already gone at 5 s and this block is skipped.
            if (getDialog() != null && getDialog().isShowing()) {
                // This reads the lambda's captured parameter, not the field, so it uses the
                // callback passed to this specific call.
                if (clickCallback != null) {
                    dismiss();
                    clickCallback.clickTrue();
                }
            }
        }, 5000);
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickTrue();
    }
}
