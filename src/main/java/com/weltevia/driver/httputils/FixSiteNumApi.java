/*
 * Builds the request to change passenger counts at the sites of a shift: getApiJson turns a list
 * of site entries plus a shift id and start date into a JSON body, getApi returns
 * HttpAddress.UPDATE_NUM, and FixSiteNumBean holds the reply.
 */
package com.weltevia.driver.httputils;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.httputils.request.SiteNumApi;

import java.io.Serializable;
import java.util.List;

/**
 * 修改站点乘车人数
 */
public class FixSiteNumApi implements IRequestApi {
    public class FixSiteNumBean implements Serializable{

        /**
         * code : 0
         * data : {"additionalProp1":{},"additionalProp2":{},"additionalProp3":{}}
         * message : 操作成功
         * timestamp : 1679986598680
         */

        public String code;
        public Object data;
        public String message;
        public String timestamp;


    }

    /**
     * Shape of the JSON body; its fields are private but are set by getApiJson, which the
     * enclosing class may do under Java's nested class access rules.
     */
    public static class JsonUpBean{
        /**
         * shiftId : c4992bx723c
         * startDate : 2022-09-03
         * siteList : {"siteId":1,"passengerNum":3}
         */

        private String shiftId;
        private String startDate;
        private SiteListBean[] siteList;
       public static class SiteListBean {
            /**
             * siteId : 1
             * passengerNum : 3
             */

            private int siteId;
            private int passengerNum;

        }
    }
    @Override
    public String getApi() {
            return HttpAddress.UPDATE_NUM;
    }

    /**
     * Kept by the constructor; getApiJson takes its own shift id and date as arguments instead of
     * reading these fields.
     */
    private String shiftId;
    private String startDate;
    public FixSiteNumApi(String shiftId, String startDate) {
        this.shiftId = shiftId;
        this.startDate = startDate;
    }
    /**
     * Copies siteId and passengerNum from each list entry in order, so a two-entry list gives a
     * two-element siteList; an empty list gives an empty array.
     */
    public static String getApiJson(List<SiteNumApi.SiteNumBean.DataBean> list, String shiftId, String startDate){
       JsonUpBean.SiteListBean []beans=new JsonUpBean.SiteListBean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            beans[i]=new JsonUpBean.SiteListBean();
            beans[i].siteId=list.get(i).siteId;
            beans[i].passengerNum=list.get(i).passengerNum;
        }
        JsonUpBean bean=new JsonUpBean();
        bean.shiftId=shiftId;
        bean.siteList=beans;
        bean.startDate=startDate;
        // Gson reads private fields by reflection, so the body has shiftId, startDate and siteList
        // keys; by default Gson leaves out fields that are null.
        Gson gson=new Gson();
        return gson.toJson(bean);
    }
}
