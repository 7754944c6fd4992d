/*
 * The camelCase form of the shift members answer: data carries the verification settings, the seat
 * counts, per-stop passengers, and the riders checked on the pad. Nothing here links a pad check
 * to a passenger, although both carry mobile. As in any parsed bean without setters, missing keys
 * leave null objects and lists and 0 or false for primitives.
 */
package com.weltevia.driver.httputils.response;

import java.io.Serializable;
import java.util.List;

/**
 * Members of a shift (camelCase API): per stop the tickets bought and the passengers, and the
 * riders verified on the pad (viaPad).
 */
public class LineMemBerGrawBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * verifyType "1" with canFaceCheck and no needTicket means riders are counted by face only.
     */
    public static class DataBean implements Serializable {

        /**
         * A String, so compare it with equals against "1"; a missing key gives null, which matches
         * no mode.
         */
        private String verifyType;
        private boolean needTicket;
        private boolean canFaceCheck;
        private boolean canAppCheck;
        /**
         * seats and sold are kept as sent; nothing here keeps sold within seats, so seats minus
         * sold can go negative, e.g. 45 and 47 give -2.
         */
        private int seats;
        private int sold;
        private List<SitesDTO> sites;
        private List<ViaPadDTO> viaPad;

        public String getVerifyType() {
            return verifyType;
        }

        public boolean isNeedTicket() {
            return needTicket;
        }

        public boolean isCanFaceCheck() {
            return canFaceCheck;
        }

        public boolean isCanAppCheck() {
            return canAppCheck;
        }

        public int getSeats() {
            return seats;
        }

        public int getSold() {
            return sold;
        }

        public List<SitesDTO> getSites() {
            return sites;
        }

        public List<ViaPadDTO> getViaPad() {
            return viaPad;
        }

        public static class SitesDTO implements Serializable {

            private String siteName;
            private int buyNumber;
            private List<PassengersDTO> passengers;

            public String getSiteName() {
                return siteName;
            }

            public int getBuyNumber() {
                return buyNumber;
            }

            public List<PassengersDTO> getPassengers() {
                return passengers;
            }

            /**
             * checkStatus: "0" not checked, "1" checked. temperature is null when none was taken.
             */
            public static class PassengersDTO implements Serializable {

                private String mobile;
                private String checkStatus;
                /**
                 * Boxed, so a missing value stays null and can be told apart from 0.0; unboxing
                 * that null into a double throws NullPointerException.
                 */
                private Double temperature;

                public String getMobile() {
                    return mobile;
                }

                public String getCheckStatus() {
                    return checkStatus;
                }

                public Double getTemperature() {
                    return temperature;
                }
            }
        }

        /**
         * checkType 0 and 2 are face checks, 1 and 3 QR checks; alert marks a temperature alarm.
         */
        public static class ViaPadDTO implements Serializable {

            private String mobile;
            /**
             * Unlike PassengersDTO.temperature this is a primitive, so a missing value reads as
             * 0.0.
             */
            private double temperature;
            /**
             * An int here while verifyType is a String; the face and QR groups each hold two
             * values, so a face test must check both 0 and 2.
             */
            private int checkType;
            private boolean alert;

            public String getMobile() {
                return mobile;
            }

            public double getTemperature() {
                return temperature;
            }

            public int getCheckType() {
                return checkType;
            }

            public boolean isAlert() {
                return alert;
            }
        }
    }
}
