/*
 * Holds the violation list, each row a short summary with an id, place, explanation, fine,
 * deduction and time, read through getters.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_violation_list.
 */
public class ViolationEnquiryInfo implements Serializable {

    private List<ViolationListBean> violation_list;

    public List<ViolationListBean> getViolation_list() {
        return violation_list;
    }

    public static class ViolationListBean implements Serializable {

        /**
         * The only value that identifies a row; the detail record carries no id of its own.
         */
        private String id;
        private String address;
        private String explain;
        /**
         * Fine and deduction stay strings, as sent.
         */
        private String amercement;
        private String deduction;
        private String operate_time;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getExplain() {
            return explain;
        }

        public String getAmercement() {
            return amercement;
        }

        public String getDeduction() {
            return deduction;
        }

        public String getOperate_time() {
            return operate_time;
        }
    }
}
