/*
 * Holds a response whose data is a list of lines. Each line has start and end places, a start
 * time, a name, a String id and an int enterpriseId. lineType is typed Object, so check its
 * runtime type before any cast.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class LineListBean implements Serializable {

    public String code;
    public String message;
    public List<DataDTO> data;
    public String timestamp;

    public static class DataDTO implements Serializable {

        public String startPlace;
        public int enterpriseId;
        public String startTime;
        public String lineName;
        public String id;
        public String endPlace;
        public Object lineType;
    }
}
