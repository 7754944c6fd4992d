// Stand-in for XPopup's OnConfirmListener (not served): told when a confirm popup's confirm button is pressed.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
