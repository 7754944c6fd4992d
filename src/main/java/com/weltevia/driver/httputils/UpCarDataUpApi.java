/*
 * Turns a vehicle check list into the JSON body for a trip's inspection upload. getApiJson maps
 * each SendCarCheckTypeBean to an ItemsBean in list order, adds the trip id, the trip type and a
 * fixed configurationType, and then has Gson serialize the whole tree.
 */
package com.weltevia.driver.httputils;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.SendCarCheckTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpCarDataUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.CAR_CHECK_QUERY;
    }


    public static String getApiJson(List<SendCarCheckTypeBean> listBean, String tripId, String tripType) {

        UpCarDataUpBean upCarDataUpBean = new UpCarDataUpBean();
        List<UpCarDataUpBean.ItemsBean> itemsBeanList = new ArrayList<>();
        upCarDataUpBean.items=itemsBeanList;
        upCarDataUpBean.tripId=tripId;
        upCarDataUpBean.tripType=tripType;



        // An empty list yields items as []; a null list throws NullPointerException at size().
        for (int i = 0; i < listBean.size(); i++) {

            // Fault text and pictures are always null here, so Gson omits them. status is true
            // only when checkType equals 2; any other value gives false.
            itemsBeanList.add(new UpCarDataUpBean.ItemsBean(listBean.get(i).id, listBean.get(i).name, null,null, listBean.get(i).checkType == 2));
        }
        Gson gson = new Gson();
        return gson.toJson(upCarDataUpBean);
    }


    public static class UpCarDataUpBean {
        /**
         * A fixed string written into every body; Gson includes it because it is never null.
         */
        public String configurationType = "24";
        public String tripId;
        public String tripType;
        public List<ItemsBean> items;


        public static class ItemsBean {
            /**
             * configurationId : 123456
             * configurationName : 门锁是否正常
             * faultDescription : 不行
             * pics : ["这是一张照片1","这是一张照片2","这是一张照片3"]
             * status : 1  0 正常  1 异常
             */

            public ItemsBean(String configurationId, String configurationName, String faultDescription, String[] pics, boolean status) {
                this.configurationId = configurationId;
                this.configurationName = configurationName;
                this.faultDescription = faultDescription;
                this.pics = pics;
                this.status = status;
            }

            /**
             * These private fields are still written, because Gson reads fields directly and does
             * not use getters.
             */
            private String configurationId;
            private String configurationName;
            private String faultDescription;
            private String[] pics;
            private boolean status;

        }
    }


    public class AddKmBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
