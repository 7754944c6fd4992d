package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_maintenance_application_by_id: one maintenance application and its photos.
 */
public class MaintenanceAndRepairDetailBean implements Serializable {

    private MaDetailBean ma_detail;
    private List<MaImgsBean> ma_imgs;

    public MaDetailBean getMa_detail() {
        return ma_detail;
    }

    public List<MaImgsBean> getMa_imgs() {
        return ma_imgs;
    }

    /**
     * type "1" is repair, anything else maintenance.
     */
    public static class MaDetailBean implements Serializable {

        private String type;
        private String car_no;
        private String driver_name;
        private String reason;

        public String getType() {
            return type;
        }

        public String getCar_no() {
            return car_no;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class MaImgsBean implements Serializable {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
