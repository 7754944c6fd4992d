/*
 * Immutable triple of name, money and doll strings, set once by the constructor in that argument
 * order and read back only through getters.
 */
package com.weltevia.driver.code.bean;

public  class ItemMoneyDeBean {
    private String name;
    private String money;
    private String doll;


    public ItemMoneyDeBean(String n,String m,String no){
        name = n;
        money = m;
        doll = no;
    }


    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getDoll() {
        return doll;
    }
}
