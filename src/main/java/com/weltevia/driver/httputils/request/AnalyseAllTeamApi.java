/*
 * Describes the request sent to the ANALYSE_ALL_TEAM path for a range from from to to, filtered by
 * typeIds. AnalyseAllTeamBean holds the reply: enterprise details, one TotalFeeStatDTO with
 * overall and average fees, and a TeamFeeStatsDTO entry for each team.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AnalyseAllTeamApi implements IRequestApi {
    /**
     * The range ends and type ids are all strings as passed; no format or order check is made
     * here.
     */
    private String from;
    private String to;
    private String typeIds;

    public AnalyseAllTeamApi(String from, String to, String typeIds) {
        this.from = from;
        this.to = to;
        this.typeIds = typeIds;
    }

    @Override
    public String getApi() {
        return HttpAddress.ANALYSE_ALL_TEAM;
    }


    public static class AnalyseAllTeamBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        /**
         * Only the outer bean is declared Serializable; the nested DTO classes are not.
         */
        public static class DataDTO {

            public int enterpriseId;
            public String enterpriseName;
            public TotalFeeStatDTO totalFeeStat;
            public List<TeamFeeStatsDTO> teamFeeStats;

            public static class TotalFeeStatDTO {

                /**
                 * Each fee comes as an int plus a separate text form, so display code can use the
                 * text without formatting the number.
                 */
                public int avgFee;
                public String avgFeeText;
                public int totalFee;
                public String totalFeeText;
                /**
                 * Starts as "0", so it is not null unless a parsed value replaces it.
                 */
                public String vehicleQty="0";
            }

            public static class TeamFeeStatsDTO {

                public int fee;
                public String feeText;
                public int id;
                public String name;
                /**
                 * Defaults to "0" in the same way, so each team entry has a vehicle count string
                 * even without a value.
                 */
                public String vehicleQty="0";
            }
        }
    }
}
