/*
 * Shows a reminder dialog with an optional title and a confirm button that counts down and closes
 * the dialog by itself. onCreateView inflates the layout and starts a once-per-second Timer. The
 * Timer's background task decrements knowLeftTime and posts the label update to the UI thread.
 * onResume catches a countdown that ran out while the dialog was paused, and onDestroy stops the
 * Timer. setTitle must be called before the dialog is shown for its title to appear, and it also
 * restarts the count.
 */
package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class SendEndCarTipsDialog extends DialogFragment {
    private String title;
    private TextView tv_title;
    private TextView tv_confirm;
    private LinearLayout ll_container;

    /**
     * Created in setKnowTimer, and cancelled and nulled by whichever of the tick, onResume or
     * onDestroy stops it first.
     */
    private Timer timer;
    /**
     * The remaining seconds, shared between the Timer thread and the UI thread.
     */
    private int knowLeftTime = 6;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is transparent, so only the inflated layout's own background
        // shows around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.reminder_popup, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        ll_container = view.findViewById(R.id.ll_container);
        // With no title set, the layout's own title text stays.
        if (!AppUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        tv_confirm.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });

        // The countdown starts each time the view is created.
        setKnowTimer();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the task from touching a destroyed dialog after the fragment is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The tick dismisses only while the dialog is showing, so an expiry during a pause is
        // handled here on return.
        if (knowLeftTime <= 0) {
            if (getDialog() != null && getDialog().isShowing()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                getDialog().dismiss();
            }
        }
    }

    public void setTitle(String title) {
        // Resetting to 6 lets a reused instance count down in full again.
        this.knowLeftTime = 6;
        this.title = title;
    }


    private void setKnowTimer() {
        timer = new Timer();
        // A delay of 0 and a period of 1000 ms give these ticks: 6 becomes 5 at once, then 4, 3, 2
        // and 1 on later seconds, and 0 at about 5 s, which dismisses the dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                knowLeftTime--;

                if (knowLeftTime <= 0 && getDialog() != null && getDialog().isShowing()) {
                    timer.cancel();
                    timer = null;
                    getDialog().dismiss();
                    return;
                }
                if (tv_confirm != null) {
                    // TimerTask runs on the Timer's own thread, so the text change is posted to
                    // the view's UI thread.
                    tv_confirm.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_confirm.setText("知道了 (" + knowLeftTime + "S)");
                        }
                    });
                }
            }
        }, 0, 1000);
    }
}
