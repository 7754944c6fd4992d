/*
 * Carries a settings response as plain fields named after the snake_case keys of the sample below.
 * Each field is read and written through a getter and setter that hand back the stored value or
 * reference unchanged, with no checks. Three nested classes model the sub-objects: an empty notice
 * object, the chat-function switches and the phone-contact entries held in a list.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class BodyTemperatureShowBean implements Serializable {

    /**
     * chat_extra_function_config : {"camera":0,"picture":0,"position":0}
     * delay_distance : 20000
     * driver_gps_type : 0
     * notice : {}
     * poi_search_types : 商务住宅|公司企业|医疗保险|公共设施|汽车销售|汽车修理|生活服务
     * site_distance : 30000
     * temperature_show : 0
     */

    private String site_distance;
    /**
     * The sample gives delay_distance and site_distance as numbers, yet both are Strings here, so
     * parse them before comparing; for example, Integer.parseInt("20000") gives 20000, while null
     * or non-numeric text throws NumberFormatException.
     */
    private String delay_distance;
    private String ip;
    /**
     * As a primitive int, an unset value and an explicit 0 both read as 0, and temperature_show
     * behaves the same way.
     */
    private int driver_gps_type;
    /**
     * NoticeBean declares no fields, so nothing inside the notice object is kept; only whether a
     * NoticeBean was set can be checked.
     */
    private NoticeBean notice;
    private ChatExtraFunctionConfigBean chat_extra_function_config;
    /**
     * The sample value is one String of categories joined by '|'. Split it with "\\|", since split
     * takes a regular expression and a bare "|" would split between every character.
     */
    private String poi_search_types;
    private int temperature_show;
    /**
     * Null until set; the getter returns the stored list itself, so edits made through it change
     * this object's state.
     */
    private List<CustomerPhoneConfBean> customer_phone_conf;

    public String getSite_distance() {
        return site_distance;
    }

    public void setSite_distance(String site_distance) {
        this.site_distance = site_distance;
    }

    public String getDelay_distance() {
        return delay_distance;
    }

    public void setDelay_distance(String delay_distance) {
        this.delay_distance = delay_distance;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getDriver_gps_type() {
        return driver_gps_type;
    }

    public void setDriver_gps_type(int driver_gps_type) {
        this.driver_gps_type = driver_gps_type;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public ChatExtraFunctionConfigBean getChat_extra_function_config() {
        return chat_extra_function_config;
    }

    public void setChat_extra_function_config(ChatExtraFunctionConfigBean chat_extra_function_config) {
        this.chat_extra_function_config = chat_extra_function_config;
    }

    public String getPoi_search_types() {
        return poi_search_types;
    }

    public void setPoi_search_types(String poi_search_types) {
        this.poi_search_types = poi_search_types;
    }

    public int getTemperature_show() {
        return temperature_show;
    }

    public void setTemperature_show(int temperature_show) {
        this.temperature_show = temperature_show;
    }

    public List<CustomerPhoneConfBean> getCustomer_phone_conf() {
        return customer_phone_conf;
    }

    public void setCustomer_phone_conf(List<CustomerPhoneConfBean> customer_phone_conf) {
        this.customer_phone_conf = customer_phone_conf;
    }

    public static class NoticeBean {
    }

    /**
     * Three int switches matching the sample's chat_extra_function_config object; all are 0 there
     * and 0 when never set.
     */
    public static class ChatExtraFunctionConfigBean {
        /**
         * camera : 0
         * picture : 0
         * position : 0
         */

        private int camera;
        private int picture;
        private int position;

        public int getCamera() {
            return camera;
        }

        public void setCamera(int camera) {
            this.camera = camera;
        }

        public int getPicture() {
            return picture;
        }

        public void setPicture(int picture) {
            this.picture = picture;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * In the sample, desc spells out the same hours as start_time and end_time, but nothing here
     * derives one from the others, so setting one leaves the rest unchanged; phone_number is
     * absent from the sample.
     */
    public static class CustomerPhoneConfBean {
        /**
         * desc : 9:00-18:00
         * end_time : 18:00
         * start_time : 09:00
         */

        private String phone_number;
        private String desc;
        private String start_time;
        private String end_time;

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
