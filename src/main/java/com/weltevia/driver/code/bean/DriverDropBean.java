/*
 * Wraps a list of drivers, each with an id, mobile and name. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class DriverDropBean implements Serializable {


    public String code;
    public String timestamp;
    public String message;
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {


        public String id;
        public String mobile;
        public String name;
    }
}
