/*
 * Wraps a list of vehicle options, each with plate, driver and organization fields.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarDropBean implements Serializable
{


    public String code;
    public String timestamp;
    public String message;
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {


        public String driverId;
        public String driverName;
        public String id;
        public String organizationName;
        public String plate;
        /**
         * This is the only constructor, so every DataDTO built in code starts with just a plate
         * and all other fields null.
         */
        public DataDTO(String plate)
        {
            this.plate = plate;
        }

    }
}
