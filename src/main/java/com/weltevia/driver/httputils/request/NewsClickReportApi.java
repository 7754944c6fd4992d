/*
 * Reports a click on a news item, identified by businessPk, to HttpAddress.NEWS_CLICK_REPORT. The
 * API object and NewsClickReportJson each hold the same key in a private field that only their
 * constructors set. ClickReportBean models a reply with code, message and timestamp and no data.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class NewsClickReportApi implements IRequestApi {

    private String businessPk;

    public NewsClickReportApi(String businessPk) {
        this.businessPk = businessPk;
    }

    @Override
    public String getApi() {
        return HttpAddress.NEWS_CLICK_REPORT;
    }

    public static class NewsClickReportJson {

        public NewsClickReportJson(String businessPk) {
            this.businessPk = businessPk;
        }

        private String businessPk;
    }

    public static class ClickReportBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
    }
}
