package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_maintenance_application_list.
 */
public class MaintenanceAndRepairBean implements Serializable {

    private List<MaListBean> ma_list;

    public List<MaListBean> getMa_list() {
        return ma_list;
    }

    public static class MaListBean implements Serializable {

        private String id;
        private String status;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
