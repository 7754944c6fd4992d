/*
 * Same request values and reply shape as MaxPayTeamApi, but getApi returns
 * HttpAddress.ANALYSE_ALL_TEAM_RANK_BY. Because its nested MaxPayTeamBean is a separate class,
 * replies of the two requests are not interchangeable types.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class MaxPayTeamByApi implements IRequestApi {
    public MaxPayTeamByApi(String from, String to,String typeIds) {
        this.from = from;
        this.to = to;
        this.typeIds = typeIds;
    }
    private  String  from;
    private  String  to;
    private  String  typeIds;


    @Override
    public String getApi() {
        return HttpAddress.ANALYSE_ALL_TEAM_RANK_BY;
    }

    public   static class MaxPayTeamBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        public static class DataBean implements Serializable  {

            public String carNo;
            public String carOrgName;
            public String driverName;
            public String driverPhone;
            /**
             * fee and feeText arrive separately, and nothing here derives one from the other. fee
             * is a primitive double, so a missing fee reads as 0.0.
             */
            public double fee;
            public String feeText;
        }
    }
}
