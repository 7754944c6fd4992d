/*
 * Request for a revenue analysis over a from/to range, with CompanyEarnAnalyseBean as the reply
 * shape. The reply's DataBean carries one summary, RevenueFeeStatBean, and a per-enterprise list,
 * EnterpriseRevenueFeeStatsBean. Each pairs fee amounts with ready-made text fields and a color
 * for display.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class CompanyEarnAnalyseApi implements IRequestApi {

    private  String from,  to;
    /**
     * from and to are stored as plain strings with no format or order check, so a range where from
     * is after to reaches the request unchanged.
     */
    public CompanyEarnAnalyseApi(String from, String to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String getApi() {
        return HttpAddress.COMPANY_EARN_ANALYSE ;
    }

    public static class CompanyEarnAnalyseBean implements Serializable {

            public String code;
            public String message;
            public DataBean data;
            public String timestamp;


        public static class DataBean implements Serializable {
            public RevenueFeeStatBean revenueFeeStat;
            public List<EnterpriseRevenueFeeStatsBean> enterpriseRevenueFeeStats;

            /**
             * In this summary totalFee is a String while remainedFee and receivedFee are double,
             * so callers read the total differently from the other two amounts.
             */
            public static class RevenueFeeStatBean implements Serializable {
                public String receivedFeeText;
                public double remainedFee;
                public String enterpriseName;
                public String remainedFeeText;
                public String totalFee;
                public String totalFeeText;
                public double receivedFee;
                public String totalFeeColor;
                public int enterpriseId;
            }

            /**
             * In this per-enterprise list the fee fields are double, as in the summary, so a
             * fractional value such as 12.5 parses.
             */
            public static class EnterpriseRevenueFeeStatsBean implements Serializable {
                public String receivedFeeText;
                public double totalFee;
                public String enterpriseName;
                public String remainedFeeText;
                public double remainedFee;
                public String totalFeeText;
                public double receivedFee;
                public String totalFeeColor;
                public int enterpriseId;
            }
        }
    }
}
