/*
 * Event payload with a single needChangeHasDeal flag set at construction, the same shape as
 * SpEventBean.
 */
package com.weltevia.driver.code.bean;

public class WaitDealEventBean {


    public boolean needChangeHasDeal;

    public WaitDealEventBean(boolean needChangeHasDeal){
        this.needChangeHasDeal=needChangeHasDeal;
    }
}
