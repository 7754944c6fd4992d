/*
 * Holds a paged list of trip records. Each RowsDTO has the trip type and status with their
 * descriptions, year, month, day, id, plate, start and return times and places. isNesDay and
 * monthDes are private, so they are reached only through their accessors. Every class implements
 * Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CharterTripMonthBean implements Serializable {
    public String code;
    public String timestamp;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable {
            /**
             * tripType and totalDay are Object-typed, so their runtime type is whatever was filled
             * in.
             */
            public Object tripType;
            public String tripTypeDesc;
            public String status;
            public String statusDesc;
            public String year;
            public String month;
            public String id;
            public String carNo;
            public String startDate;
            public String startTime;
            public String returnTime;
            public String startPlaceDetail;
            public String endPlaceDetail;
            public Object totalDay;

            public String day;
            private boolean isNesDay;
            private String monthDes;

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            /**
             * The getter drops the is of the field name, and setNesDay pairs with it in the
             * JavaBean boolean pattern.
             */
            public boolean isNesDay() {
                return isNesDay;
            }

            public void setNesDay(boolean nesDay) {
                isNesDay = nesDay;
            }

            public String getMonthDes() {
                return monthDes;
            }

            public void setMonthDes(String monthDes) {
                this.monthDes = monthDes;
            }
        }
    }
}
