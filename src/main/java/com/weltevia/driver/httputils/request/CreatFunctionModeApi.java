/*
 * Prepares the body for creating a function mode. UpBean's static builder turns a name and two
 * comma-separated id strings into JSON, getApi supplies the endpoint, and ResponseBean describes
 * the reply.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class CreatFunctionModeApi implements IRequestApi {



    @Override
    public String getApi() {
        return HttpAddress.CREAR_MODE  ;
    }


    public  static  class UpBean{


        /**
         * name : String
         * menuIds : ["string"]
         * recommendMenuIds : ["string"]
         */

        private String name;
        private String[] menuIds;
        private String[] recommendMenuIds;


        /**
         * This method shares the class's name but returns the JSON string, not an instance.
         * "3,5,8" becomes ["3","5","8"], and a trailing comma adds nothing because split drops
         * trailing empty strings. An input that AppUtils.isEmpty accepts leaves its array null,
         * and Gson then omits that key.
         */
        public static String UpBean(String name,String menuIds,String recommendMenuIds){
            UpBean upBean = new UpBean();
            upBean.name = name;
            upBean.menuIds = AppUtils.isEmpty(menuIds)?null:menuIds.split(",");
            upBean.recommendMenuIds = AppUtils.isEmpty(recommendMenuIds)?null:recommendMenuIds.split(",");
           return new Gson().toJson(upBean);
        }


    }

    public   class ResponseBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;

    }

}
