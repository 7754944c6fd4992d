/*
 * Pending-item category with a name, id, count of pending items and a drawable resource id, all
 * set by the constructor.
 */
package com.weltevia.driver.code.bean;

public class WaitDealTypeBean {

    public String typeName;
    public String typeId;
    public int typeWaitDealNum;
    public int drawableId;

    public WaitDealTypeBean(String typeName, String typeId, int typeWaitDealNum, int drawableId) {
        this.typeName = typeName;
        this.typeId = typeId;
        this.typeWaitDealNum = typeWaitDealNum;
        this.drawableId = drawableId;
    }
}
