/*
 * Wraps today's rows in an envelope with public code, message and data fields.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's charter trips. data is the list itself, not a page; each row has the fields of a
 * CharterTripMonthBean row.
 */
public class TripTodayBean implements Serializable {

    public String code;
    public String message;
    public List<DataDTO> data;

    /**
     * Declares no members, so it parses and behaves exactly like the inherited row.
     */
    public static class DataDTO extends CharterTripMonthBean.DataDTO.RowsDTO {
    }
}
