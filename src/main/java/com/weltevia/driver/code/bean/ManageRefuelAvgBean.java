/*
 * Holds per-organization fuel averages: each entry pairs an organization with a list of monthly
 * avg100km values. The organization's children is a List<?>, so its elements come back untyped and
 * must be cast by the reader.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class ManageRefuelAvgBean implements Serializable{

    public String code;
    public String message;
    public String timestamp;
    public List<DataBean> data;



    public static class DataBean implements Serializable{

        public OrganizationBean organization;
        public static class OrganizationBean implements Serializable {

            public String icon;
            public String name;
            public int id;
            public String type;
            public List<?> children;
        }
        public List<ConsumptionBean> consumption;

        public static class ConsumptionBean  implements Serializable{
            public double avg100km;
            public String month;
        }
    }
}
