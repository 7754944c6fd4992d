/*
 * Holds two Strings set by the constructor; both fields stay public and can be reassigned later.
 */
package com.weltevia.driver.code.bean;

public class CarItemBean {
    public String carName;//车牌号
    public String color;  //车牌颜色

    public CarItemBean(String carName, String color) {
        this.carName = carName;
        this.color = color;
    }
}
