/*
 * Describes a request whose path is the device details prefix followed by a record id.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarDeviceDetailsApi implements IRequestApi {

    private String equipmentRecordId;

    @Override
    public String getApi() {
        // For example, id "5" gives the CAR_DEVICE_INFO_UP_DETAILS value followed by "5". A null
        // id appends the text "null".
        return HttpAddress.CAR_DEVICE_INFO_UP_DETAILS+equipmentRecordId;
    }

    public CarDeviceDetailsApi(String equipmentRecordId) {
        this.equipmentRecordId = equipmentRecordId;
    }
}
