/*
 * Describes the purchase supplier list endpoint. getApi returns a fixed address, and
 * PurchaseSupplyBean holds the reply as a list of suppliers with id, name, number, type and payee
 * bank details.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class PurchaseSupplyApi implements IRequestApi {

    private String name;

    /**
     * name stays null with this constructor; the other constructor sets it.
     */
    public PurchaseSupplyApi() {
    }

    public PurchaseSupplyApi(String name) {
        this.name = name;
    }

    @Override
    public String getApi() {
        return HttpAddress.PURCHASE_SUPPLY_LIST;
    }

    public static class PurchaseSupplyBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable {


            public String id;
            public String name;
            public String no;
            public Object type;
            public String bankAccount;
            public String bankName;
            public String payee;

            /**
             * Lets code build a supplier entry directly. There is no no-argument constructor, so
             * every field must be passed, with null where a value is unknown.
             */
            public DataDTO(String id, String name, String no, Object type, String bankAccount, String bankName, String payee) {
                this.id = id;
                this.name = name;
                this.no = no;
                this.type = type;
                this.bankAccount = bankAccount;
                this.bankName = bankName;
                this.payee = payee;
            }
        }

    }
}
