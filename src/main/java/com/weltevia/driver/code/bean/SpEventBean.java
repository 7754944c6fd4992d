package com.weltevia.driver.code.bean;

/**
 * Event object carrying one flag set through the constructor. WaitDealEventBean has the same
 * shape.
 */
public class SpEventBean {

    public boolean needChangeHasDeal;

    public SpEventBean(boolean needChangeHasDeal){
        this.needChangeHasDeal=needChangeHasDeal;
    }

}
