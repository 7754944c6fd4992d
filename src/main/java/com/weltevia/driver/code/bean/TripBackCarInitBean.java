/*
 * Serializable response whose data is a list of expense items, each with its type, amount, ids and
 * a user input value.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class TripBackCarInitBean implements Serializable {

    public String code;
    public String message;
    public List<DataDTO> data;
    public String timestamp;

    public static class DataDTO implements Serializable{

        /**
         * Starts empty rather than null, so it can be read before any input is stored.
         */
        public String inputValue="";
        public int itemType;
        public String itemTypeDesc;
        public String id;
        public int amount;
        public int orderId;
        public int incidentalExpensesId;
        public String incidentalExpensesName;
    }
}
