/*
 * Describes the request to the CAR_FIX path. JsonCarFixUpBean carries the fix record: mileage,
 * enterprise, driver, car, repairer name, begin and end dates, supplier brand, cost, content and
 * pictures. CarFixUpBean gives the reply shape of code, data, message and timestamp.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class CarFixUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.CAR_FIX;
    }

    /**
     * Inner, non-static class; creating it needs an enclosing CarFixUpApi instance.
     */
    public class CarFixUpBean implements Serializable{

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }

    /**
     * A static class, so it can be built without a CarFixUpApi. Every value except pics is a
     * string, including cost and mileage, so no number parsing happens here.
     */
    public static class JsonCarFixUpBean{
        /**
         * The argument order (mileage, enterpriseId, driverId, carNo, then the repair fields and
         * pics) differs from the field declaration order below. Callers must follow this
         * signature, since swapping two strings would not be caught at compile time.
         */
        public JsonCarFixUpBean(String mileage,String enterpriseId,String driverId,String carNo,String repairName,String beginDate,String endDate,String supplierBrand,String repairCost,String repairContent,String[] pics) {
            this.mileage = mileage;
            this.enterpriseId = enterpriseId;
            this.driverId = driverId;
            this.carNo = carNo;
            this.repairName = repairName;
            this.beginDate = beginDate;
            this.endDate = endDate;
            this.supplierBrand = supplierBrand;
            this.repairCost = repairCost;
            this.repairContent = repairContent;
            // The array reference is stored as given, so later changes to the caller's array show
            // up in this bean.
            this.pics = pics;
        }

        /**
         * 里程数
         */
        private String mileage;

        /**
         * 车号
         */
        private String carNo;
        /**
         * 企业Id
         */
        private String enterpriseId;
        /**
         * Driver id as a string, set only by the constructor.
         */
        private String driverId;
        /**
         * 维修人员
         */
        private String repairName;
        /**
         * 开始时间
         */
        private String beginDate;
        /**
         * 结束时间
         */
        private String endDate;
        /**
         * 供应商品牌
         */
        private String supplierBrand;
        /**
         * 维修费用
         */
        private String repairCost;
        /**
         * 维修内容
         */
        private String repairContent;

        /**
         * 图片
         */
        private String[] pics;
    }
}
