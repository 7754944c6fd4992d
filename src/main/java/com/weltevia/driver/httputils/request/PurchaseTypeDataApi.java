/*
 * Describes the endpoint for purchase selection data. The constructor stores a typeList string,
 * and getApi returns a fixed address that does not depend on that string.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class PurchaseTypeDataApi implements IRequestApi {

    private String typeList;

    public PurchaseTypeDataApi(String typeList) {
        this.typeList = typeList;
    }

    @Override
    public String getApi() {
        return HttpAddress.GET_PURCHASE_SELECT_DATA;
    }
}
