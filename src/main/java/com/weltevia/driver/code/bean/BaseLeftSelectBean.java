/*
 * Dropdown option holding an id and a display name; the two-argument constructor leaves index
 * null.
 */
package com.weltevia.driver.code.bean;

//左侧列表下拉框
public class BaseLeftSelectBean {
    public String selectId;//id
    public String selectName;//名字
    public String index;//下标

    public BaseLeftSelectBean(String selectId, String selectName) {
        this.selectId = selectId;
        this.selectName = selectName;
    }

    public BaseLeftSelectBean(String selectId, String selectName, String index) {
        this.index = index;
        this.selectId = selectId;
        this.selectName = selectName;
    }

}
