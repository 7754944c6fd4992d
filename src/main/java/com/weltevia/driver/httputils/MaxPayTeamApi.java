/*
 * Request for a ranking at the fixed HttpAddress.ANALYSE_ALL_TEAM_RANK path, built from from, to
 * and typeIds strings set once in the constructor. MaxPayTeamBean is the reply: a list of rows,
 * each giving car, organization, driver and a fee.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class MaxPayTeamApi implements IRequestApi {
    public MaxPayTeamApi(String from, String to,String typeIds) {
        this.from = from;
        this.to = to;
        this.typeIds = typeIds;
    }
    private  String  from;
    private  String  to;
    private  String  typeIds;


    @Override
    public String getApi() {
        return HttpAddress.ANALYSE_ALL_TEAM_RANK;
    }

    public   static  class MaxPayTeamBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        public static class DataBean implements Serializable {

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
