/*
 * Holds one lazily created instance, made through a holder class, whose init sets global defaults
 * for two dialog libraries. DialogX is bound to the application and given iOS style, an automatic
 * theme, one pop tip at a time, a cancel label and menu text of size 14. XPopup gets its primary
 * colour and 200 ms animations.
 */
package com.weltevia.driver.code.utils.helper;

import android.graphics.Color;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.lxj.xpopup.XPopup;
import com.weltevia.driver.code.base.MyApplication;

/**
 * 对话框工具类
 */
public class DialogXHelper {
    private DialogXHelper() {

    }

    private static class DialogXHelperHolder {
        private static final DialogXHelper Instance = new DialogXHelper();
    }

    public static DialogXHelper getInstance() {
        return DialogXHelperHolder.Instance;
    }

    public void init() {
        DialogX.init(MyApplication.getInstance());
        DialogX.cancelButtonText = "取 消";
        // 对话框不在同时弹出
        DialogX.onlyOnePopTip = true;
        DialogX.globalStyle = new IOSStyle();
        // 主题风格
        DialogX.globalTheme = DialogX.THEME.AUTO;
        DialogX.menuTextInfo = new TextInfo().setFontSize(14);
        XPopup.setPrimaryColor(Color.parseColor("#00c483"));
        XPopup.setAnimationDuration(200);
    }
}
