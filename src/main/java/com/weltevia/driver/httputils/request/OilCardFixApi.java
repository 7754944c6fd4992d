/*
 * Updates one oil card by appending its id to the HttpAddress.OIL_CAR_ADD path. getApi reads the
 * public id field on each call. OilCardFixJson builds the body the same way as the add request:
 * the trimmed balance goes through AppUtils.moneyFenDeal, and the status label is mapped to "1" or
 * "0".
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class OilCardFixApi implements IRequestApi {

    public OilCardFixApi(String id) {
        this.id = id;
    }

    public String id;

    @Override
    public String getApi() {
        // For example, id "15" appends "/15". Because id is public, reassigning it changes the
        // path returned on later calls.
        return HttpAddress.OIL_CAR_ADD + "/" + id;
    }

    public static class OilCardFixJson implements Serializable {

        public String balance;
        public String enterpriseId;
        public String organizationId;
        public String sno;
        public String status;

        public OilCardFixJson(String balance, String enterpriseId, String organizationId, String sno, String status) {
            // balance must be non-null, since trim is called on it.
            this.balance = AppUtils.moneyFenDeal(balance.trim());
            this.enterpriseId = enterpriseId;
            this.organizationId = organizationId;
            this.sno = sno;
            // Only the exact, untrimmed "可用" gives "1", and anything else gives "0". A null status
            // throws a NullPointerException.
            this.status = status.equals("可用") ? "1" : "0";
        }
    }

    public static class OilCardFixBean implements Serializable {

        public String code;
        public String message;
        public Object data;
        public String timestamp;

    }
}
