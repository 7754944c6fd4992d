/*
 * Holds an address with the two doubles la and lo; the constructor leaves isSelect false.
 */
package com.weltevia.driver.code.bean;

public class AddressSingleBean {

    public double la;
    public double lo;
    public String address;
    public boolean isSelect;

    public AddressSingleBean(double la, double lo, String address) {
        this.la = la;
        this.lo = lo;
        this.address = address;
    }
}
