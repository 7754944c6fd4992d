/*
 * Wraps ret, msg and a String server_time around data, which holds a String total and a list of
 * rows.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class OilDetailBean implements Serializable {

    /**
     * msg : 操作成功
     * ret : 0
     */

    public DataBean data;
    public String msg;
    public int ret;
    public String server_time;





    /**
     * total is a String even though the sample shows 6, so parse it before arithmetic; nothing
     * here ties it to rows.size().
     */
    public static class DataBean {
        /**
         * total : 6
         */

        public String total;
        public List<RowsBean> rows;

        public static class RowsBean {
            /**
             * create_date : 2021-01-26
             * departname : 驾驶员订单
             * fuels : 100.0
             * refueling_mode : loading_oil_card
             * rmb : 500.0
             */

            public String car_no;
            public String create_date;
            public String departname;
            public String driver;
            public String driver_id;
            public String logo;
            public String refueling_mode;
            public String department_id;
            /**
             * Primitive doubles, so a missing amount reads as 0.0, and values such as the sample's
             * 100.0 and 500.0 keep their ".0" suffix through String.valueOf.
             */
            public double fuels;
            public double rmb;
        }
    }
}
