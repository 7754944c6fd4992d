/*
 * Describes a paged request to the vehicle reminder endpoint, tidying the two comma-separated id
 * lists before storing them.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class GetCarSignCardEndApi implements IRequestApi {
    private int pageNum;
    private int pageSize;
    private String enterpriseId;
    private String organizationIds;
    private String credentialsTypeIds;

    public GetCarSignCardEndApi(int pageNum, int pageSize, String enterpriseId, String organizationIds, String credentialsTypeIds) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.enterpriseId = enterpriseId;
        // Strips one trailing comma, so "3,5," becomes "3,5" but "3,," only becomes "3,"; a null
        // list throws NullPointerException here.
        this.organizationIds = organizationIds.endsWith(",") ?
                organizationIds.substring(0, organizationIds.length() - 1) : organizationIds;
        // Exactly "0," is cleared to an empty string first, while "0,2," keeps its ids and only
        // loses its final comma in the next step.
        if (credentialsTypeIds.equals("0,")) {
            this.credentialsTypeIds = "";
        } else {
            this.credentialsTypeIds = credentialsTypeIds;
        }
        this.credentialsTypeIds = this.credentialsTypeIds.endsWith(",") ?
                this.credentialsTypeIds.substring(0, this.credentialsTypeIds.length() - 1) : this.credentialsTypeIds;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/vehicle/reminder/page";
    }
}
