/*
 * Wraps a String code, message and timestamp around one DataDTO that holds car, device and camera
 * fields, including a list of camera channels.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarSetBean implements Serializable {

    public String code;
    public DataDTO data;
    public String message;
    public String timestamp;

    public static class DataDTO implements Serializable {

        public String cameraChannel;
        public String carNo;
        public String startDate;
        public String deviceSim;
        public int id;
        /**
         * Primitive booleans, so an unset flag reads as false, the same as an explicit false.
         */
        public boolean hasCamera;
        public boolean hasGps;
        public int lineId;
        public int useBusType;
        public int usedEnterpriseId;

        public static class CameraChannelListBean implements Serializable {
            public String text;

            /**
             * The parameters come in the order channelNo, label, text, which differs from the
             * order the fields are declared, so callers must follow the parameter order.
             */
            public CameraChannelListBean(String channelNo, String label, String text) {
                this.channelNo = channelNo;
                this.label = label;
                this.text = text;
            }

            public String channelNo;
            public String label;
        }

        public List<CameraChannelListBean> cameraChannelList;

    }
}
