/*
 * Requests the reserve fund entries for one applicant and models the returned list. The
 * constructor turns the numeric user id into a string stored in applyUserld, and getApi returns
 * HttpAddress.MONEY_TYPE. Each DataDTO keeps balanceYuan private and exposes it only through
 * getBalanceYuan, which formats it with AppUtils.formatDouble.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class MoneyTypeApi implements IRequestApi {

    private String applyUserld;

    public MoneyTypeApi(long applyUserId) {
        // String.valueOf gives the decimal form; for example, 42 becomes "42".
        this.applyUserld = String.valueOf(applyUserId);
    }

    @Override
    public String getApi() {
        return HttpAddress.MONEY_TYPE;
    }

    public static class MoneyTypeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable {

            public String reserveFundNo;
            public String applyUserName;
            public double applyAmountYuan;
            private String balanceYuan;

            public String getBalanceYuan() {
                return AppUtils.formatDouble(balanceYuan);
            }
        }
    }
}
