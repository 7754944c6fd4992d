/*
 * Holds an update check result: a DataBean with a description, a download string, a force flag and
 * a version.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class CheckUpdateBean implements Serializable
{


    public String code;
    public DataBean data;
    public String timestamp;
    public String message;

    public static class DataBean {


        public String description;
        public String download;
        public boolean force;//是否强制更新
        public String version;
    }
}
