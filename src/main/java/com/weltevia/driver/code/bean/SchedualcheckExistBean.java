/*
 * Response envelope for an existence check; its data holds one boolean for the driver and one for
 * the car number.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class SchedualcheckExistBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO implements Serializable{

        public boolean driver;
        public boolean carNo;
    }
}
