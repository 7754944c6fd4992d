/*
 * Carries a request to refresh one list entry: a flag, the entity id and an order state, all fixed
 * by the constructor and exposed only through getters.
 */
package com.weltevia.driver.code.bean;

public class RefreshListDataBean {
    public RefreshListDataBean(boolean needRefresh, String entityId, String orderState) {
        this.needRefresh = needRefresh;
        this.entityId = entityId;
        this.orderState = orderState;
    }

    /**
     * The false initializer runs before the constructor body, so the constructor argument always
     * replaces it.
     */
    private boolean needRefresh = false;//true:更新对应的订单数据
    private String entityId;
    private String orderState;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getOrderState() {
        return orderState;
    }
}
