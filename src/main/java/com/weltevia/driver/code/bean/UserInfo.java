package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * get_driver_info. ret 0 is success; msg carries the server's message otherwise.
 */
public class UserInfo implements Serializable {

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

        private UserInfoBean user_info;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class UserInfoBean implements Serializable {

            private String teamName;

            public String getTeamName() {
                return teamName;
            }
        }
    }
}
