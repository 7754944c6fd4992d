/*
 * Tells a listener which role or permission screen to refresh, holding the type as a string fixed
 * at construction.
 */
package com.weltevia.driver.code.bean.event;

/**
 * @Description: 用户角色权限列表刷新
 */
public class RefreshRolePermissListEvent {
    /**
     * 用户权限角色页面刷新
     */
    public static final String ROLE_TYPE = "role_type";
    /**
     * 用户权限详情页面刷新
     */
    public static final String PERMISS_TYPE = "permiss_type";

    /**
     * Set only by the constructor, with no setter, so it stays fixed for the event's lifetime.
     */
    private String refreshType;

    public String getRefreshType() {
        return refreshType;
    }

    /**
     * Accepts any string, including null; only the factories below limit it to ROLE_TYPE or
     * PERMISS_TYPE.
     */
    public RefreshRolePermissListEvent(String refreshType) {
        this.refreshType = refreshType;
    }

    public static RefreshRolePermissListEvent refreshRoleType(){
        return new RefreshRolePermissListEvent(ROLE_TYPE);
    }

    public static RefreshRolePermissListEvent refreshPermissType(){
        return new RefreshRolePermissListEvent(PERMISS_TYPE);
    }
}
