package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * driver/profile. ret 0 is success; msg carries the server's message otherwise.
 */
public class UserInfo2 implements Serializable {

    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String name;
        private String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
