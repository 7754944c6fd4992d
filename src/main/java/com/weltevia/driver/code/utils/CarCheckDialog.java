/*
 * Dialog with three tap targets: the background dismisses it, the already-checked button hands
 * control to the caller's allSubmit, and the go-check button dismisses it and opens
 * SendCarCheckActivity for the trip. setClickBack supplies the trip id, the type flag and the
 * callback, and the handlers read them when tapped.
 */
package com.weltevia.driver.code.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.SendCarCheckActivity;

public class CarCheckDialog extends DialogFragment {
    private ClickBack clickBack;
    private String tripId;
    private boolean isCharater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Clears the window background to transparent so that only the inflated layout's own
        // drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_car_check_pop, null, false);

        RelativeLayout tv_bg = dialogView.findViewById(R.id.tv_bg);
        // DoubleClickListener drops any tap that comes within 250 ms of the previous tap on any
        // DoubleClickListener, because its timestamp is shared.
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });

        TextView tv_has_check = dialogView.findViewById(R.id.tv_has_check);
        tv_has_check.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no callback set, this button does nothing; in either case this handler
                // leaves the dialog open.
                if (clickBack != null){
                    clickBack.allSubmit();
                }
            }
        });

        TextView tv_go_check = dialogView.findViewById(R.id.tv_go_check);
        tv_go_check.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
                Intent intent = new Intent(getContext(), SendCarCheckActivity.class);
                intent.putExtra("id", tripId);
                // The type extra is "2" when isCharater is true and "1" otherwise.
                intent.putExtra("type", isCharater ? "2" : "1");
                getContext().startActivity(intent);

            }
        });

        return dialogView;
    }

    public void setClickBack(String tripId,boolean isCharater,ClickBack clickBack){
        this.tripId = tripId;
        this.clickBack = clickBack;
        this.isCharater = isCharater;
    }

    public interface ClickBack {
        void allSubmit();
    }
}
