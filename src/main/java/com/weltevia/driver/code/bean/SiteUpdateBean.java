/*
 * Holds a list of lines, each carrying its own metadata and a list of sites, with every value
 * except is_delete kept as a String.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class SiteUpdateBean implements Serializable {


    public List<LineListBean> line_list;

    public static class LineListBean {
        /**
         * authorized_user_id : 1
         * city_code : 110100
         * company_id : 1
         * create_time : 1508837518000
         * department_id :
         * distance : 1000
         * end_site_id : 9959256,1840521911555432448,10032658,9980851
         * id : 1637021139559600130
         * is_delete : false
         * line_name : 测试城市线路+
         * line_type : 1
         * site_list : [{"basic_line_id":"1637021139559600130","display_order":"1","distance":"200000","lat":"39.896851","lng":"116.449288","name":"医学科学院","site_id":"9959256","status":"1","take_time":"200","type":"1"},{"basic_line_id":"1637021139559600130","display_order":"2","distance":"200000","lat":"39.89688","lng":"116.449288","name":"东单..","site_id":"1840521911555432448","status":"1","take_time":"200","type":"1"},{"basic_line_id":"1637021139559600130","display_order":"3","distance":"200000","lat":"39.896892","lng":"116.449288","name":"王府井","site_id":"10032658","status":"1","take_time":"200","type":"1"},{"basic_line_id":"1637021139559600130","display_order":"4","distance":"200000","lat":"39.90099","lng":"116.377485","name":"西单","site_id":"9980851","status":"1","take_time":"200","type":"1"}]
         * start_site_id : 9959256
         * status : 1
         * take_time : 3200
         * update_time : 1508837518000
         */
        public String authorized_user_id;
        public String city_code;
        public String company_id;
        public String create_time;
        public String department_id;
        public String distance;
        /**
         * In the sample, end_site_id is a comma-joined String whose four ids equal the site_id
         * values of site_list in display_order, the first also being start_site_id; split(",")
         * yields four parts for it.
         */
        public String end_site_id;
        /**
         * The ids are Strings because sample values such as 1637021139559600130 exceed the int
         * limit of 2147483647. Long.parseLong can still read them, since they stay under the long
         * limit of 9223372036854775807.
         */
        public String id;
        /**
         * The only boolean in the line record, reading false when never set.
         */
        public boolean is_delete;
        public String line_name;
        public String line_type;
        public String start_site_id;
        public String status;
        public String take_time;
        public String update_time;
        public List<SiteListBean> site_list;

        public static class SiteListBean {
            /**
             * basic_line_id : 1637021139559600130
             * display_order : 1
             * distance : 200000
             * lat : 39.896851
             * lng : 116.449288
             * name : 医学科学院
             * site_id : 9959256
             * status : 1
             * take_time : 200
             * type : 1
             */

            public String basic_line_id;
            /**
             * A String, so sorting on it directly places "10" before "2"; parse it with
             * Integer.parseInt before ordering.
             */
            public String display_order;
            public String distance;
            /**
             * lat and lng are Strings here but doubles in LineSiteBean, so
             * Double.parseDouble("39.896851") is needed before any distance math.
             */
            public String lat;
            public String lng;
            public String name;
            public String site_id;
            public String status;
            public String take_time;
            public String type;
        }
    }
}
