/*
 * Requests per-site passenger counts for one shift and start date at the fixed
 * HttpAddress.QUERY_SITE_NUM path. SiteNumBean's data is a list of DataBean, one per site, each
 * with shift id, site id, passenger count and site name.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class SiteNumApi implements IRequestApi {

    private String shiftId;

    private String startDate;

    public SiteNumApi(String shiftId1, String startDate1) {
        shiftId = shiftId1;
        startDate = startDate1;
    }

    @Override
    public String getApi() {
        return HttpAddress.QUERY_SITE_NUM;
    }

    public static class SiteNumBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        /**
         * Unlike the bean around it, DataBean does not implement Serializable.
         */
        public static class DataBean {

            public int shiftId;
            public int siteId;
            public int passengerNum;
            public String siteName;
        }
    }
}
