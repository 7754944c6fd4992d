/*
 * Names the HttpAddress.ADD_CAR_USER endpoint and holds the shapes used with it. These are the
 * request object with an optional idCopy, UserCarUpBean for a reply of data, message, timestamp
 * and code, and UserCarUpJsonBean for the body. The body's two constructors differ: only the
 * longer one sets idCopy and turns the placeholder "无" into an empty string for empNo and both
 * addresses.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class UserCarUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.ADD_CAR_USER;
    }

    public String idCopy;

    public UserCarUpApi(String idCopy) {
        this.idCopy = idCopy;
    }

    /**
     * Leaves idCopy null.
     */
    public UserCarUpApi() {

    }

    /**
     * This class is not static, so an instance needs an enclosing UserCarUpApi. Its data field is
     * typed Object, so the shape of data is left to the code that reads it.
     */
    public class UserCarUpBean implements Serializable {


        public Object data;
        public String message;
        public String timestamp;
        public String code;
    }

    public static class UserCarUpJsonBean {
        /**
         * Stores every argument as given, including "无", and leaves idCopy null.
         */
        public UserCarUpJsonBean(String enterpriseId, String organizationId, String userId, String empNo, String beginDate, String endDate, String startAddress, String endAddress, String remark) {
            this.enterpriseId = enterpriseId;
            this.organizationId = organizationId;
            this.userId = userId;
            this.empNo = empNo;
            this.beginDate = beginDate;
            this.endDate = endDate;
            this.startAddress = startAddress;
            this.endAddress = endAddress;
            this.remark = remark;
        }

        public UserCarUpJsonBean(String enterpriseId, String organizationId, String userId, String empNo, String beginDate, String endDate, String startAddress, String endAddress, String remark, String idCopy) {
            this.enterpriseId = enterpriseId;
            this.organizationId = organizationId;
            this.userId = userId;
            // "无" means no value and is sent as empty
            if (!AppUtils.isEmpty(empNo) && empNo.equals("无")) {
                empNo = "";
            }
            this.empNo = empNo;
            this.beginDate = beginDate;
            this.endDate = endDate;
            // Same rule as for empNo; beginDate, endDate and remark get no such check. For
            // example, a startAddress of "无" becomes "", while any other text is kept unchanged.
            if (!AppUtils.isEmpty(startAddress) && startAddress.equals("无")) {
                startAddress = "";
            }
            this.startAddress = startAddress;
            if (!AppUtils.isEmpty(endAddress) && endAddress.equals("无")) {
                endAddress = "";
            }
            this.endAddress = endAddress;
            this.remark = remark;
            this.idCopy = idCopy;
        }

        private String enterpriseId;
        private String organizationId;
        private String userId;
        private String empNo;
        private String beginDate;
        private String endDate;
        private String startAddress;
        private String endAddress;
        private String remark;
        private String idCopy;
    }
}
