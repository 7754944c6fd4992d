/*
 * Models a response whose data is a list of id and name pairs, both kept as strings.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

//排班api
public class SchedualDropBean {

    public String code;
    public String message;
    public String timestamp;
    public List<DataDTO> data;

    public static class DataDTO {

        public String id;
        public String name;
    }
}
