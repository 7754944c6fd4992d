/*
 * Names the HttpAddress.WAIT_DO_FUNCTION endpoint and the reply it reads: an envelope whose data
 * is a set of seven counts, one per category.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

/**
 * 首页待办功能统计
 */
public class WaitDealHomeApi implements IRequestApi {

    /**
     * 首页获取待办功能
     */
    @Override
    public String getApi() {
        return HttpAddress.WAIT_DO_FUNCTION;
    }

    public static class WaitDealHomeBean implements Serializable {

        public DataBean data;
        public String timestamp;
        public String code;
        public String message;

        /**
         * Each count is a primitive int, so a count that is never set stays 0 and looks the same
         * as a real zero.
         */
        public static class DataBean {

            public int keyEnterpriseTrafficSafetyLiabilityLetterCount;
            public int driverCommitmentLetterCount;
            public int keyDriverInterviewCount;
            public int driverSafetyCheckCount;
            public int monthlySafetyManagementMeetingCount;
            public int securityLeadershipGroupMeetingCount;
            public int driverExamCount;
        }
    }
}
