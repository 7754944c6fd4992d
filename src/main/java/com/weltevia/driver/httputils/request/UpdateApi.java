/*
 * Describes one fixed request. getHost supplies a full base address and getApi supplies a path
 * that already carries its query parameters, so the request target never depends on a field. Every
 * field carries @HttpIgnore, and no field is read anywhere in the class, so setting a field
 * changes neither the path nor the host.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.annotation.HttpIgnore;
import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestServer;

public class UpdateApi implements IRequestApi, IRequestServer {

    @HttpIgnore
    public String source;
    @HttpIgnore
    public String device_type;
    @HttpIgnore
    public String device_model;
    @HttpIgnore
    public String sys_version;
    @HttpIgnore
    public String device_id;
    @HttpIgnore
    public String device_uuid;
    @HttpIgnore
    public String screen;
    @HttpIgnore
    public String network;
    @HttpIgnore
    public String version;
    @HttpIgnore
    public String moblie_inner_version;
    @HttpIgnore
    public String linux_core_version;
    @HttpIgnore
    public String token;
    @HttpIgnore
    public String user_id;
    @HttpIgnore
    public String mobile;
    @HttpIgnore
    public String gps_sampling_time;
    @Override
    public String getApi() {
        return "uowap/index?method=internal.getTabDetail&serviceType=20&reqPageNum=1&maxResults=25&uri=app%7CC102923667&locale=zh_CN";
    }

    @Override
    public String getHost() {
        return "https://web-drcn.hispace.dbankcloud.cn/";
    }
    @HttpIgnore
    public String city_code;
    @HttpIgnore
    public String lat;
    @HttpIgnore
    public String lng;
    @HttpIgnore
    public String ddb_token;
    @HttpIgnore
    public String login_type;
    @HttpIgnore
    public String cache_time;
}
