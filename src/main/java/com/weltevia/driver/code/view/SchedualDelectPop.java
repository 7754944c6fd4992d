package com.weltevia.driver.code.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Asks before a schedule is deleted. Confirm closes the pop and then calls clickTrue, which sends
 * the delete; cancel or a tap outside only closes it.
 */
public class SchedualDelectPop extends SchedualFixPop {

    public SchedualDelectPop(Context context) {
        super(context);
    }

    public PopupWindow showPop(ClickCallback clickCallback) {
        return showPop("确定删除该排班吗？", clickCallback);
    }
}
