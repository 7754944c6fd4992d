/*
 * Holds one trip's detail response: schedule and places with coordinates, status, actual versus
 * navigated figures, fare extras, an optional evaluation, the ordered items and the assigned
 * drivers. Every nested class implements Serializable, so the whole detail can travel as one
 * serialized object.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class GetTripDetailsBean implements Serializable {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;
    public static class DataDTO  implements Serializable{

        public String startTime;
        public String returnTime;
        public String orderNo;
        public String linkPhone;
        /**
         * id is an int, while orderId and orderNo are Strings, and ItemsDTO.orderId is an int
         * again, so matching items to this order needs a conversion.
         */
        public int id;
        /**
         * The coordinates and the int durations are primitives, so on a new instance a missing
         * value reads as 0 and can't be told from a real zero, unlike the String fields, which
         * stay null.
         */
        public double startLat;

        public String startDate;
        public String orderId;
        public String carNo;
        public double startLng;
        public String endPlaceDetail;
        public String charterCompanyName;
        public double endLng;
        public double endLat;
        public String charterRemark;
        public boolean needVehicleInspection;
        public String status;//状态
        public String statusDesc;
        public String actualDistance;//实际行驶里程
        public String actualEndTime; //实际结束时间
        public int actualTime; //实际使用时长
        public int navigationTime; //导航时长
        public String distance;
        public String startPlaceDetail;
        /**
         * vehicleInspectionId is typed Object, so callers must check its runtime type before
         * casting it.
         */
        public Object vehicleInspectionId;

        public List<String> pics;
        /**
         * Via points keep their list order, and each has its own lat, lng and placeDetail.
         */
        public List<ViaPointAryBean> viaPointAry;
        public static class ViaPointAryBean  implements Serializable{
            public double lat;
            public double lng;
            public String placeDetail;

        }
        public List<ItemsDTO> items;
        public String tripType;
        public String tripTypeDesc;
        public List<DriverAryDTO> driverAry;
        public String linkMan;

        public TripFareBean tripFare;
        public static class TripFareBean  implements Serializable{

            public String timeoutHour;
            public String outKm;
            public List<IncidentalExpensesBean> incidentalExpenses;

            public static class IncidentalExpensesBean implements Serializable {
                public String name;
                public String id;
                /**
                 * amount is a String, as are timeoutHour and outKm, so any sum over
                 * incidentalExpenses has to parse each value first.
                 */
                public String amount;
            }
        }
        
        //订单评价
        public OrderEvaluateBean orderEvaluate;
        public static class OrderEvaluateBean  implements Serializable{
            public List<String> imgAry;
            public String content;
            public String incarScore;
            public String serviceScore;
        }

        public static class ItemsDTO implements Serializable {
            public int orderId;
            public int number;
            public int seatNum;
            public String logo;
            public String categoryName;
            public int id;
            public int categoryId;
        }

        public static class DriverAryDTO implements Serializable {

            public int driverId;
            public String driverName;
            public String driverMobile;
            public String carNo;
        }
    }
}
