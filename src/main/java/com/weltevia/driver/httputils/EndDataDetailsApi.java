/*
 * Describes the credential detail lookup: the constructor takes a reminder id and a credential id,
 * getApi builds the path from HttpAddress.SIGN_DETAILS plus credentialsId, and EndDataDetailsBean
 * mirrors the reply. Its DataDTO holds the credential record with validity range, audit status,
 * owner and image urls, and a nested ChangeDataDTO carries the submitted change.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 年审单据详情数据
 */
public class EndDataDetailsApi implements IRequestApi {
    /**
     * Both ids are stored by the constructor, but only credentialsId goes into the path.
     */
    private String reminderId;
    private String credentialsId;

    public EndDataDetailsApi(String reminderId, String credentialsId) {
        this.reminderId = reminderId;
        this.credentialsId = credentialsId;

    }

    public static class EndDataDetailsBean implements Serializable{

        /**
         * Ids come in mixed types: id, configurationId, createBy and updateBy are ints, while
         * reminderId, vehicleId, driverId and credentialsId are strings.
         */
        public static class DataDTO implements Serializable{

            public String reminderId;
            public int id;
            public String organizationName;

            public int type;
            public String plate;
            public int configurationId;
            public String configurationName;
            public String validityBegin;
            public String validityEnd;
            public int createBy;
            public int updateBy;
            public String createTime;
            public String updateTime;
            public int auditStatus;
            public String auditStatusDesc;
            public String userId;
            public String userName;
            public String userMobile;
            public boolean uploadStatus;
            public ChangeDataDTO changeData;
            public String credentialsNo;
            public Object idCopy;
            public List<String> urls;

            public String vehicleId;
            public String processInstanceId;
            public String driverId;
            public String credentialsId;
            public String credentialsTypeId;
            public String createName;
            public String credentialsTypeName;
            /**
             * Holds the changed values; every id here is an int, unlike the string ids in DataDTO,
             * and the validity range stays as strings.
             */
            public static class ChangeDataDTO implements Serializable{
                /**
                 * enterpriseId : 2111
                 * vehicleId : 1001
                 * credentialsId : 1002
                 * driverId : 1021
                 * validityBegin : 2021-1-1
                 * validityEnd : 2021-1-1
                 * reminderId : 100
                 * operatorId : 101228
                 */

                public int enterpriseId;
                public int vehicleId;
                public int credentialsId;
                public String credentialsNo;
                public int driverId;
                public String validityBegin;
                public String validityEnd;
                public int reminderId;
                public int operatorId;
                public List<String> urls;
            }
        }

        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;
    }

    /**
     * A credentialsId of "12" gives SIGN_DETAILS followed directly by "12", with nothing inserted
     * between them.
     */
    @Override
    public String getApi() {
        return HttpAddress.SIGN_DETAILS+credentialsId;
    }
}
