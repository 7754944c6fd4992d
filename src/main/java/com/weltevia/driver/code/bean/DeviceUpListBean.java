/*
 * Holds a paged list of equipment records, each with a plate, record id, update time, update user
 * and a list of type labels. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceUpListBean implements Serializable
{


    public String code;
    public DataDTO data;
    public String timestamp;
    public String message;

    public static class DataDTO implements Serializable {


        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable {


            public String carNo;
            public String equipmentRecordId;
            public String updateTime;
            public String updateUserName;
            public List<String> typeLabels;
        }
    }
}
