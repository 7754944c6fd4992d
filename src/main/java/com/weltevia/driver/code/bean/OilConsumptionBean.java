/*
 * Unlike the code, message and timestamp envelopes beside it, this response uses ret, msg and
 * server_time. Its data lists entries with name, consumption, department_id and percent.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class OilConsumptionBean implements Serializable{

    public int ret;
    public String msg;
    public String server_time;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public double consumption;
        public int department_id;
        public float percent;
    }
}
