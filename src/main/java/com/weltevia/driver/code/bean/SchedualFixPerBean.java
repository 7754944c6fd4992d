/*
 * Models a response carrying two boolean switches, carNo and driver.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class SchedualFixPerBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO implements Serializable {

        /**
         * A DataDTO built through its constructor starts with both switches true.
         */
        public boolean carNo = true;
        public boolean driver = true;
    }
}
