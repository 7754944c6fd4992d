/*
 * Pairs a String id with a name, both set by the constructor and public.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class SchedualItemBean implements Serializable {

    public String id;
    public String name;


    public SchedualItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
