/*
 * Carries a single tab index, set through the only constructor.
 */
package com.weltevia.driver.code.bean;

public class ChangeTabBean {


    public int changeIndex =-1;

    public ChangeTabBean(int index)
    {
        this.changeIndex = index;

    }
}
