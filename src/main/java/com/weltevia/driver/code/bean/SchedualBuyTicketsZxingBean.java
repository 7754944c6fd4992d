/*
 * Models a response whose data carries a success flag, image content as a string, its image type
 * and an int size.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class SchedualBuyTicketsZxingBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public boolean success;
        public String imageData;
        public String imageType;
        public int size;
    }
}
