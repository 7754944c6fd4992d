/*
 * Carries a card number and a flag for whether it concerns today; SendCarEvent has the same shape,
 * so the two differ only by type.
 */
package com.weltevia.driver.code.bean.event;

public class EndCarEvent {
    private String CardNo;
    private boolean isToday;

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }
}
