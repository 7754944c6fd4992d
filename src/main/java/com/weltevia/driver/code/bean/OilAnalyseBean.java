/*
 * Plain holder whose constructor copies its four arguments, in order, into left, top, oc and day.
 */
package com.weltevia.driver.code.bean;

public class OilAnalyseBean {
    public int left, top;
    public String oc,day;

    public OilAnalyseBean(int l, int t, String o,String d){
        left = l;
        top = t;
        oc = o;
        day = d;
    }
}
