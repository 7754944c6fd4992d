/*
 * Paged driver-card list request. Unlike its siblings it takes the page values as ints, and its
 * constructor trims trailing commas from the organization and credential-type id lists.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DriverCardEndListApi implements IRequestApi {
    private String enterpriseId, organizationIds, credentialsTypeIds;
    private int pageNum, pageSize;

    public DriverCardEndListApi(int pageNum, int pageSize, String enterpriseId, String organizationIds, String credentialsTypeIds) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.enterpriseId = enterpriseId;
        this.organizationIds = organizationIds.endsWith(",") ? organizationIds.substring(0, organizationIds.length() - 1) : organizationIds;
        // A credentialsTypeIds of "0," is cleared to "", and "4,9," becomes "4,9". Only one
        // trailing comma is removed, so "4,," leaves "4,". A null list throws at equals or
        // endsWith.
        if (credentialsTypeIds.equals("0,")) {
            credentialsTypeIds = "";
        }
        this.credentialsTypeIds = credentialsTypeIds;
        this.credentialsTypeIds = credentialsTypeIds.endsWith(",") ? this.credentialsTypeIds.substring(0, this.credentialsTypeIds.length() - 1) : this.credentialsTypeIds;
    }


    @Override
    public String getApi() {
        return HttpAddress.DRIVER_CARD_END_LIST  ;
    }
}
