/*
 * Wraps ret, msg and serverTime around a DataDTO holding a user id, a token, a mobile and the
 * award fields.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class OkgoLoginBean implements Serializable {



    public int ret;
    public String msg;
    public String serverTime;
    public DataDTO data;

    public static class DataDTO {

        public long user_id;
        public String token;
        public String mobile;
        public String award_title;
        public String award_msg;   //新年歉意具体内容
        public int show_award;  //是否展示新年歉意
        /**
         * List<?> fixes no element type, so items read back only as Object and must be cast.
         */
        public List<?> company;
        public List<?> home;
    }
}
