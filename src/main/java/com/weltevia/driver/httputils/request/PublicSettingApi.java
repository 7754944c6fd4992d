/*
 * Describes a settings-lookup endpoint. The constructor keeps a type string, getApi returns the
 * fixed address, and PublicSettingBean holds the reply as a list of id and name pairs.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.view.AutoTypeSelectPop;

import java.util.ArrayList;
import java.util.List;

public class PublicSettingApi implements IRequestApi {

    private String type;

    public PublicSettingApi(String type) {
        this.type = type;
    }

    @Override
    public String getApi() {
        return HttpAddress.PUBLIC_SETTING;
    }

    public static class PublicSettingBean{

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        public static class DataBean {

            public String id;
            public String name;
        }
    }

    /**
     * Each call returns a new empty ArrayList, independent of any PublicSettingBean.
     */
    public static List<AutoTypeSelectPop.TypeBean> changeDataFormat(){
        return new ArrayList<>();
    }
}
