/*
 * Defines the data shape of a vehicle tree, not a request: GpsCarsApi does not implement
 * IRequestApi and only exposes a public list of DataBean. DataBean nodes nest through children of
 * their own type, each node carrying is_leaf and p_id. A node may hold a DeviceBean with camera
 * channels and a SIM number. The envelope has both msg and message, and both code and ret.
 */
package com.weltevia.driver.httputils.request;

import java.io.Serializable;
import java.util.ArrayList;

//车辆列表接口

public class GpsCarsApi {
    public ArrayList<GpsCarsBean.DataBean> data;

    public static class GpsCarsBean implements Serializable {
        public int code;
        public String msg;
        public String message;
        public int ret;
        public String server_time;
        public String timestamp;
        public ArrayList<DataBean> data;
        public static class DataBean implements Serializable {
            public String id;
            public String name;
            public Boolean is_leaf;
            /**
             * children is typed as DataBean rather than ChildrenBean, so the tree is walked with
             * the same class at every depth.
             */
            public ArrayList<DataBean> children;
            public String p_id;
            public String status;
            public String curStatus;
            public String logo;
            /**
             * isOpen starts as false on every node, while the other Boolean fields start as null
             * until set, so unboxing them without a check can throw a NullPointerException.
             */
            public Boolean isOpen=false;
            public Boolean over_speed;
            public Boolean hasFollowed;
            public String plateColor;
            public DeviceBean device;
            public static class ChildrenBean implements Serializable {
                public String id;
                public String name;
                public Boolean is_leaf;
                public ArrayList<ChildrenBean> children;
                public String p_id;
                public String cur_status;
                public Boolean followed;
                public Boolean isOpen=false;
                public Boolean over_speed;
                public String plateColor;
                public DeviceBean device;
            }

            public static class DeviceBean implements Serializable {
                public ArrayList<CameraChannelListBean> cameraChannelList;
                public String deviceSim;
                public boolean hasCamera;
                public boolean hasGps;
                public static class CameraChannelListBean implements Serializable{
                    public String channelNo;
                    public String label;
                    public String text;
                }
            }

        }
    }
}
