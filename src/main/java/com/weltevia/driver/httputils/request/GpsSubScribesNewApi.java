/*
 * Lists followed vehicle devices from a fixed relative path with no parameters. GpsSubScribesBean
 * holds each device with its plate, SIM, GPS and camera flags and its list of camera channels.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class GpsSubScribesNewApi implements IRequestApi{
    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/vehicle/device/follows";
    }

    public static class GpsSubScribesBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataDTO> data;

        public static class DataDTO{

            public int organizationId;//机构ID
            public String curStatus;//营运状态 营运 待定 检修 报废等
            public int id;//设备id
            /**
             * cameraChannel is a single text value, while cameraChannelList holds one entry per
             * channel.
             */
            public String cameraChannel; //设备通道
            public String deviceSim; //设备编号
            public String name;
            public boolean hasCamera;//是否有摄像
            public String plateColor;//车牌颜色：蓝色 黄色
            public String plate; //车牌号
            public List<CameraChannelListDTO> cameraChannelList;
            /**
             * isChecked is a primitive boolean, so each device starts unchecked unless the reply
             * sets it.
             */
            public boolean isChecked;
            public boolean hasGps; //是否有GPS
            public boolean hasFollowed; //是否被关注

            public static class CameraChannelListDTO {

                public String channelNo;
                public String label;
                public String text;
            }
        }
    }
}
