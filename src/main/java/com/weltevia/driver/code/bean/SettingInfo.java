package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * One row of the settings list. clazz is the screen a row opens; a row without one opens nothing.
 */
public class SettingInfo implements Serializable {

    private int picRes;
    private String picUrl;
    private String name;
    private String group;
    private String phone;
    private Class<?> clazz;
    private String webUrl;
    private String type;

    public int getPicRes() {
        return picRes;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getPhone() {
        return phone;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getType() {
        return type;
    }
}
