/*
 * Holds the full record of one violation: car, time and place, explanation, fine and deduction,
 * handling times, status and bill. All values are strings as sent and are read through getters
 * only.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * get_violation_detail: one violation and how it was handled.
 */
public class ViolationEnquiryBean implements Serializable {

    private ViolationDetailBean violation_detail;

    public ViolationDetailBean getViolation_detail() {
        return violation_detail;
    }

    /**
     * status "1" means handled; violation_bill is then the URL of the bill photo.
     */
    public static class ViolationDetailBean implements Serializable {

        private String carNo;
        private String operate_time;
        private String address;
        private String explain;
        /**
         * Fine and deduction stay as text; no number format is enforced here.
         */
        private String amercement;
        private String deduction;
        /**
         * disposal_time and last_disposal_time are separate values kept as sent; nothing here
         * relates them.
         */
        private String disposal_time;
        private String last_disposal_time;
        /**
         * A string, so test it with equals("1"); a missing key leaves it null.
         */
        private String status;
        private String violation_bill;

        public String getCarNo() {
            return carNo;
        }

        public String getOperate_time() {
            return operate_time;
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

        public String getDisposal_time() {
            return disposal_time;
        }

        public String getLast_disposal_time() {
            return last_disposal_time;
        }

        public String getStatus() {
            return status;
        }

        public String getViolation_bill() {
            return violation_bill;
        }
    }
}
