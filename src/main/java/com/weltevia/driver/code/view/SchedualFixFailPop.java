package com.weltevia.driver.code.view;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Shown after a schedule change was saved but some dates were not changed: it lists those dates,
 * one a line, with a single OK button. OK closes the pop and then calls clickOk. Back or a tap
 * outside only close it; the caller handles back itself.
 */
public class SchedualFixFailPop extends SchedualFixPop {

    public interface ClickCallback {
        void clickOk();
    }

    public SchedualFixFailPop(Context context) {
        super(context);
    }

    public PopupWindow showPop(List<String> dates, ClickCallback clickCallback) {
        StringBuilder message = new StringBuilder();
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                if (i > 0) {
                    message.append("\n");
                }
                message.append(dates.get(i));
            }
        }
        return showMessagePop("以下日期未能修改", message.toString(), null, "确定", () -> {
            if (clickCallback != null) {
                clickCallback.clickOk();
            }
        });
    }
}
