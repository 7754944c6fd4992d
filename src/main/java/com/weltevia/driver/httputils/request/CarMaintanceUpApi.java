/*
 * Builds the JSON body for the ADD_MAINTANCE_DATA request. The static UpBean method fills a fresh
 * UpBean with maintenance details, location, mileage and two picture arrays, then turns it into
 * JSON with Gson. AddKmBean gives the reply shape.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class CarMaintanceUpApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.ADD_MAINTANCE_DATA;
    }

    public static class UpBean {
        private String address;
        private String brand;
        private String endTime;
        private String fee;
        private String id;
        /**
         * Primitive doubles, so the JSON always includes lat and lng, as 0.0 if the caller passes
         * zero.
         */
        private double lat;
        private double lng;
        private String maintenanceRecordId;
        private String mileage;
        private String remark;
        private String startTime;
        private String[] mileagePics;
        private String[] maintenancePics;
       /**
        * Despite sharing the class name, this is a static method that returns a JSON string, not
        * an UpBean. Its arguments put startTime, the picture arrays and remark last, unlike the
        * field order. By default Gson leaves out null fields, so a null remark or pics array is
        * absent from the output.
        */
       public   static  String  UpBean(String  address,String brand,String endTime,String fee,String id,double lat,double lng,String  maintenanceRecordId,String  mileage,String startTime,String [] mileagePics,String [] maintenancePics,String remark){
           UpBean   upBen=new UpBean();
           upBen.address=address;
           upBen.brand=brand;
           upBen.endTime=endTime;
           upBen.fee=fee;
           upBen.id=id;
           upBen.lat=lat;
           upBen.lng=lng;
           // Both arrays are stored as given and written out as JSON arrays of strings.
           upBen.maintenancePics=maintenancePics;
           upBen.maintenanceRecordId=maintenanceRecordId;
           upBen.mileage=mileage;
           upBen.mileagePics=mileagePics;
           upBen.remark=remark;
           upBen.startTime=startTime;
           Gson gson=new Gson();
           return  gson.toJson(upBen);
       }

    }
    /**
     * Inner, non-static class; an instance needs an enclosing CarMaintanceUpApi.
     */
    public class AddKmBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
