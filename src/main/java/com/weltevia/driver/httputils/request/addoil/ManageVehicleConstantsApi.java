/*
 * Describes a request to the vehicle ext constants endpoint for one enterprise id.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class ManageVehicleConstantsApi implements IRequestApi {

    //企业ID
    public int enterpriseId = 1;

    /**
     * This is the only constructor, so the field's initial value of 1 is always replaced by the
     * argument.
     */
    public ManageVehicleConstantsApi(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/vehicle/ext/constants";
    }
}
