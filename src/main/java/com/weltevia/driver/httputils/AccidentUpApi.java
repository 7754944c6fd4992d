/*
 * Describes the accident report upload request: getApi returns the endpoint constant
 * HttpAddress.ACCIDENT_UP, AccidentUpBean carries the report fields to send, and ResponseUpBean
 * holds the reply with code, data, message and timestamp. A caller fills AccidentUpBean only
 * through its constructor, since the fields are private and have no setters.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

/**
 * 发送事故单接口
 */
public class AccidentUpApi implements IRequestApi {
    /**
     * data is typed Object, so this class does not fix the shape of the reply payload.
     */
    public class ResponseUpBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
    /**
     * All values are strings except pics, an array of photo entries; dates and amounts are kept as
     * text and nothing here parses them.
     */
    public static class AccidentUpBean{
        private String organizationId;//组织
        private String driverId;//驾驶员id
        private String carNo;//车牌号
        private String driverLicense;//驾照
        private String accidentDate;//事故日期
        private String accidentLocation;//事故地点
        private String weather;//天气
        private String vehicleDamage;//车辆损失
        private String personnelInjury;//人员伤亡
        private String otherLosses;//车外损失
        private String [] pics;//事故照片
        private String enterpriseId;//公司名称
        private String accidentDetail;//事故经过
        private String claimAmount;//索赔金额
        private String responsibilityType;//事故责任

        /**
         * Copies each argument into the field of the same name; the pics array reference is stored
         * as given, so later changes to that array show up in the bean.
         */
        public AccidentUpBean(String driverId, String carNo, String driverLicense, String accidentDate, String accidentLocation, String weather, String vehicleDamage, String personnelInjury, String otherLosses, String[] pics, String enterpriseId, String accidentDetail, String claimAmount, String responsibilityType) {
            this.driverId = driverId;
            this.carNo = carNo;
            this.driverLicense = driverLicense;
            this.accidentDate = accidentDate;
            this.accidentLocation = accidentLocation;
            this.weather = weather;
            this.vehicleDamage = vehicleDamage;
            this.personnelInjury = personnelInjury;
            this.otherLosses = otherLosses;
            this.pics = pics;
            this.enterpriseId = enterpriseId;
            this.accidentDetail = accidentDetail;
            this.claimAmount = claimAmount;
            this.responsibilityType = responsibilityType;
        }
    }

    @Override
    public String getApi() {
        return HttpAddress.ACCIDENT_UP;
    }
}
