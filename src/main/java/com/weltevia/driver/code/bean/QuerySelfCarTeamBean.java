/*
 * Models a response whose data is a list of entries, each tying a plate and record id to an
 * organization's id and name.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 员工车队bean
 */
public class QuerySelfCarTeamBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {
        public int organizationId;
        public int id;
        public String plate;
        public String organizationName;

    }
}
