/*
 * Describes the request to the device fix path for one record id, with a reply bean of code, data,
 * message and timestamp.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class CarDeviceFixApi implements IRequestApi {

    /**
     * Public, so it can be changed after construction, and getApi reads its current value.
     */
    public String equipmentRecordId;

    public CarDeviceFixApi(String equipmentRecordId) {
        this.equipmentRecordId = equipmentRecordId;
    }

    @Override
    public String getApi() {
        // The id is appended directly with no separator added here, so the prefix must already end
        // where the id belongs. A null id appends the text "null".
        return HttpAddress.CAR_DEVICE_INFO_UP_FIX+equipmentRecordId;
    }

    public static class CarDeviceUpBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
