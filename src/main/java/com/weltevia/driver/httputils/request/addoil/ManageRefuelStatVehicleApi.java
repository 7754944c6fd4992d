/*
 * Describes a paged request to the per-vehicle refuel stat endpoint for one plate; unlike
 * ManageRefuelApi, page number and page size are held as strings, not ints.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class ManageRefuelStatVehicleApi implements IRequestApi {

    private String plate;
    private String pageNum;
    private String pageSize;

    public ManageRefuelStatVehicleApi(String plate, String pageNum, String pageSize) {
        this.plate = plate;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/refuel/stat/vehicle";
    }
}
