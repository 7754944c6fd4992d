/*
 * Describes a request to the refuel avg100 endpoint, filtered by a time range, an organization id
 * and a vehicle type id, all kept as the strings given.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class ManageRefuelAvg100Api implements IRequestApi {
    //开始时间，结束时间，机构id，车辆类型
    private String from;
    private String to;
    private String organization;
    private String vehicleExtTypeId;

    /**
     * Stores the arguments unchanged and unchecked, with from and to in the order given by the
     * comment above the fields.
     */
    public ManageRefuelAvg100Api(String from, String to, String organization, String vehicleExtTypeId) {
        this.from = from;
        this.to = to;
        this.organization = organization;
        this.vehicleExtTypeId = vehicleExtTypeId;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/refuel/avg100";
    }
}
