/*
 * Describes a paged vehicle dropdown request carrying a plate value, choosing one of two endpoint
 * paths.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

public class CarDropApi implements IRequestApi {

    private String pageNum;
    private String pageSize;
    private String plate;
    /**
     * Stays false with the three-argument constructor, which therefore always targets the plain
     * dropdown path.
     */
    private boolean usePermissListApi=false;

    @Override
    public String getApi() {
        // True selects the "perm" dropdown path instead of the plain one.
        return  "weltevia-driver-server/"+(usePermissListApi?"manage/vehicle/perm/dropdown":"manage/vehicle/dropdown");
    }

    public CarDropApi(String plate, String pageNum, String pageSize) {
        this.plate = plate;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public CarDropApi(boolean usePermissListApi, String plate, String pageNum, String pageSize) {
        this.plate = plate;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.usePermissListApi = usePermissListApi;
    }

}
