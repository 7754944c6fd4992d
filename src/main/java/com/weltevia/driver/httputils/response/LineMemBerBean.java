/*
 * The read-only shape of the line members answer: data holds sites, with each stop's ticket count
 * and its members, and commutes, with each rider check. Values arrive only through parsing, since
 * there are no setters, so a missing key leaves null for objects and lists and 0 or false for
 * primitives; callers must check data and each list before iterating.
 */
package com.weltevia.driver.httputils.response;

import java.io.Serializable;
import java.util.List;

/**
 * Members of a line: per stop, who boarded (sites), and for chartered trips the riders' checks
 * (commutes).
 */
public class LineMemBerBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<SitesBean> sites;
        private List<CommutesBean> commutes;

        public List<SitesBean> getSites() {
            return sites;
        }

        public List<CommutesBean> getCommutes() {
            return commutes;
        }

        public static class SitesBean implements Serializable {

            private String site_name;
            /**
             * Taken as sent; nothing here checks it against the size of members.
             */
            private int buy_number;
            private List<MembersBean> members;

            public String getSite_name() {
                return site_name;
            }

            public int getBuy_number() {
                return buy_number;
            }

            public List<MembersBean> getMembers() {
                return members;
            }

            /**
             * is_check: "0" not checked, "1" checked.
             */
            public static class MembersBean implements Serializable {

                private String user_id;
                /**
                 * A String, so it has to be compared with equals against "1" or "0", not as a
                 * number; a missing key gives null.
                 */
                private String is_check;

                public String getUser_id() {
                    return user_id;
                }

                public String getIs_check() {
                    return is_check;
                }
            }
        }

        /**
         * check_type 0 and 2 are face checks, 1 and 3 QR checks; alert marks a temperature alarm.
         */
        public static class CommutesBean implements Serializable {

            /**
             * An int here but a String in MembersBean, so matching a check to a member needs a
             * conversion.
             */
            private int user_id;
            /**
             * A primitive double, so a missing temperature reads as 0.0 and cannot be told apart
             * from a real zero.
             */
            private double temperature;
            private int check_type;
            private boolean alert;

            public int getUser_id() {
                return user_id;
            }

            public double getTemperature() {
                return temperature;
            }

            public int getCheck_type() {
                return check_type;
            }

            public boolean isAlert() {
                return alert;
            }
        }
    }
}
