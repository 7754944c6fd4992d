/*
 * Uploads a parking record to HttpAddress.CAR_PARK_UP. The request object can carry an idCopy of
 * its own, and UpBean.getApiJson builds the JSON body with Gson from the address, car, driver,
 * coordinates, fee, pictures, remark and idCopy.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpCarParkApi implements IRequestApi {

    /**
     * A public field set only by the one-argument constructor. The body takes its own idCopy from
     * getApiJson.
     */
    public String idCopy;


    public UpCarParkApi(String idCopy) {
        this.idCopy = idCopy;
    }

    public UpCarParkApi() {

    }

    @Override
    public String getApi() {
        return HttpAddress.CAR_PARK_UP;
    }

    public class AddKmBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class UpBean {

        private String address;
        private String carNo;
        private String driverId;
        private double lat;
        private double lng;
        private String parkingFee;
        private String idCopy;
        private String[] pics;
        private String remark;

        /**
         * imagesArray is stored under the key pics, because Gson names keys by field. lat and lng
         * are primitives, so they always appear, even as 0.0. A null remark or fee is left out of
         * the JSON.
         */
        public static String getApiJson(String address, String carNo, String driverId, double lat, double lng, String parkingFee,
                                        String[] imagesArray, String remark,String idCopy) {
            UpBean upBean = new UpBean();
            upBean.address = address;
            upBean.carNo = carNo;
            upBean.driverId = driverId;
            upBean.lat = lat;
            upBean.lng = lng;
            upBean.parkingFee = parkingFee;
            upBean.pics = imagesArray;
            upBean.remark = remark;
            upBean.idCopy = idCopy;
            Gson gson = new Gson();
            return gson.toJson(upBean);
        }
    }
}
