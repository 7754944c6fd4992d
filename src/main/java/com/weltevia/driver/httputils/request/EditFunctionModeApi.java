/*
 * Edits a function mode by id. The constructor fixes the id that getApi appends to
 * HttpAddress.EDIT_MODE, UpBean's static builder makes the JSON body, and ResponseBean gives the
 * reply shape.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class EditFunctionModeApi implements IRequestApi {
    private String id;

    public EditFunctionModeApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return HttpAddress.EDIT_MODE +id  ;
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
         * Uses the same conversion as the create request: "2,4" becomes ["2","4"], and split drops
         * trailing empty strings. An input that AppUtils.isEmpty accepts leaves that field null,
         * so Gson leaves the key out.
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
