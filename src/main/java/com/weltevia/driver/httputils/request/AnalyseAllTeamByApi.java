/*
 * Describes the request sent to the ANALYSE_ALL_TEAM_BY path with a range from from to to and
 * typeIds. AnalyseAllTeamByBean has the same shape as AnalyseAllTeamApi's reply bean: a total fee
 * summary and a list of team fee entries under an enterprise.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AnalyseAllTeamByApi implements IRequestApi {
    /**
     * All three values are strings passed straight through; nothing here checks them.
     */
    private String from;
    private String to;
    private String typeIds;

    public AnalyseAllTeamByApi(String from, String to, String typeIds) {
        this.from = from;
        this.to = to;
        this.typeIds = typeIds;
    }

    @Override
    public String getApi() {
        return HttpAddress.ANALYSE_ALL_TEAM_BY;
    }

    /**
     * The same fields as AnalyseAllTeamApi.AnalyseAllTeamBean, but a separate type, so instances
     * of one cannot be used where the other is expected.
     */
    public static class AnalyseAllTeamByBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        public static class DataDTO {

            public int enterpriseId;
            public String enterpriseName;
            public TotalFeeStatDTO totalFeeStat;
            public List<TeamFeeStatsDTO> teamFeeStats;

            public static class TotalFeeStatDTO {

                public int avgFee;
                public String avgFeeText;
                public int totalFee;
                public String totalFeeText;
                /**
                 * Starts as "0", so the count stays non-null unless a value replaces it.
                 */
                public String vehicleQty="0";
            }

            public static class TeamFeeStatsDTO {

                public int fee;
                public String feeText;
                public int id;
                public String name;
                /**
                 * Same "0" starting value for each team entry.
                 */
                public String vehicleQty="0";
            }
        }
    }
}
