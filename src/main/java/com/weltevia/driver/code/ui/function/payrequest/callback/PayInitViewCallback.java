/*
 * Declares the callbacks a pay-application page uses to show a popup tied to a TextView, append
 * expense rows, and switch its fields between editable and read-only.
 */
package com.weltevia.driver.code.ui.function.payrequest.callback;

import android.widget.TextView;

/**
 * 应付申请——》初始化页面控件回调
 */
public interface PayInitViewCallback {

    //显示pop
    void getPopDataAndShow(int type, String title, TextView v, int gravity);

    //追加若干支出
    void appendPaySpLayout(String name);

    void aggreeGetMoneyDeal(int index);

    //页面可编辑
    void pageCanEdit(boolean isPayFirst);

    //页面不可编辑
    void pageCanNotEdit();

    //基础信息可点击
    void basicInfoCanEditClick();
}
