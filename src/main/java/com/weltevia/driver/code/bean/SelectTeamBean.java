/*
 * Pairs a selected id with its name; constructor arguments replace the empty-string defaults, even
 * when they are null.
 */
package com.weltevia.driver.code.bean;

public class SelectTeamBean {

    public String idSelect="";
    public String nameSelect="";

    public SelectTeamBean(String idSelect,String nameSelect){
        this.idSelect=idSelect;
        this.nameSelect=nameSelect;
    }
}
