/*
 * Describes the traffic violation upload: CarViolationUpBean carries the report fields to send,
 * getApi returns HttpAddress.VIOLATION_UP_LIST, and ResponseUpBean holds the reply with code,
 * data, message and timestamp.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

/**
 * 发送车辆违章接口
 */
public class CarViolationUpApi implements IRequestApi {
    /**
     * data is typed Object, so the reply payload has no fixed shape in this class.
     */
    public class ResponseUpBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
    /**
     * Fields are public, so callers can change them after construction; penalty amount, deducted
     * points and the violation time are all kept as text.
     */
    public static class CarViolationUpBean{
        public String enterpriseId;//公司名
        public String violationDate;//违章时间
        public String violationLocation;//违章地点
        public String weather;//天气
        public String driverId;//司机Id
        public String driverLicense;//驾驶证编号
        public String carNo;//车牌
        public String keyEducation;//重点举例
        public String deductionSituation;//扣分情况
        public String penaltyAmount;//罚额
        public String collectionDepartment;//收费单位
        public String violationRegulations;//违章条例
        public String [] pics;//上传照片

        /**
         * Copies the thirteen arguments into the fields of the same names, in the same order; the
         * pics array is stored by reference, not copied.
         */
        public CarViolationUpBean(String enterpriseId, String violationDate, String violationLocation, String weather, String driverId, String driverLicense, String carNo, String keyEducation, String deductionSituation, String penaltyAmount, String collectionDepartment, String violationRegulations, String[] pics) {
            this.enterpriseId = enterpriseId;
            this.violationDate = violationDate;
            this.violationLocation = violationLocation;
            this.weather = weather;
            this.driverId = driverId;
            this.driverLicense = driverLicense;
            this.carNo = carNo;
            this.keyEducation = keyEducation;
            this.deductionSituation = deductionSituation;
            this.penaltyAmount = penaltyAmount;
            this.collectionDepartment = collectionDepartment;
            this.violationRegulations = violationRegulations;
            this.pics = pics;
        }
    }

    @Override
    public String getApi() {
        return HttpAddress.VIOLATION_UP_LIST;
    }
}
