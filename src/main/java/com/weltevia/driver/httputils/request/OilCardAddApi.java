/*
 * Creates an oil card through HttpAddress.OIL_CAR_ADD. OilCardAddJson turns form input into the
 * body: balance is trimmed and passed through AppUtils.moneyFenDeal, and the status label becomes
 * a code. OilCardAddBean models the reply with an untyped data field.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class OilCardAddApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.OIL_CAR_ADD;
    }

    public static class OilCardAddJson implements Serializable {

        public String balance;
        public String enterpriseId;
        public String organizationId;
        public String sno;
        public String status;

        public OilCardAddJson(String balance, String enterpriseId, String organizationId, String sno, String status) {
            // balance must be non-null, since trim is called on it before conversion.
            this.balance = AppUtils.moneyFenDeal(balance.trim());
            this.enterpriseId = enterpriseId;
            this.organizationId = organizationId;
            this.sno = sno;
            // Only the exact label "可用" maps to "1". Any other text, including one with extra
            // spaces since status is not trimmed, maps to "0". A null status throws.
            this.status = status.equals("可用") ? "1" : "0";
        }
    }

    public static class OilCardAddBean implements Serializable {

        public String code;
        public String message;
        public Object data;
        public String timestamp;
    }
}
