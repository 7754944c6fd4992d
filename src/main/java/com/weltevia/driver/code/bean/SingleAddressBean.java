/*
 * Holds an address, the String coordinates la and lo left null by the constructor, and a selection
 * flag that starts false.
 */
package com.weltevia.driver.code.bean;

public class SingleAddressBean {


    public boolean isSelect = false;

    public String address;
    public String la;
    public String lo;


    public SingleAddressBean(String address) {
        this.address = address;
    }
}
