/*
 * Request to charge the oil card with the held id, at HttpAddress.OIL_CAR_ADD + "/" + id +
 * "/charge". OilCardChargeJson carries the balance after AppUtils.moneyFenDeal, and
 * OilCardChargeBean is the reply.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

/**
 * 定义一个请求Api实现IRequestApi
 */
public class OilCardChargeApi implements IRequestApi {


    public  String  id ;
    public   OilCardChargeApi(String id) {
        this.id = id;
    }
    @Override
    public String getApi() {
        // With id "7", the path is the constant followed by /7/charge. A null id yields
        // /null/charge.
        return   HttpAddress.OIL_CAR_ADD+"/"+this.id+"/charge";
    }


    public  static class OilCardChargeBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }


    public  static class OilCardChargeJson implements Serializable {


        public String balance ;


        /**
         * Trims the input before AppUtils.moneyFenDeal, so a null balance throws
         * NullPointerException here. The stored value is moneyFenDeal's result, not the entered
         * text.
         */
        public OilCardChargeJson(String balance) {
            this.balance = AppUtils.moneyFenDeal(balance.trim());
        }
    }
}
