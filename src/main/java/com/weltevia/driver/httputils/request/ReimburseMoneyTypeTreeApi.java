/*
 * Names the endpoint for the reimbursement cost type tree. getApi returns a fixed address, and the
 * class holds no parameters.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class ReimburseMoneyTypeTreeApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.MONEY_TYPE_TREE_LIST_REIMBURSE;
    }
}
