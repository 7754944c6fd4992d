/*
 * Describes the request to the CAR_DEVICE_INFO_UP path and the shape of its reply: code, data,
 * message and timestamp.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class CarDeviceUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.CAR_DEVICE_INFO_UP;
    }


    public static class CarDeviceUpBean implements Serializable {

        public String code;
        /**
         * Typed as Object, so its concrete type is whatever the reply parser produces.
         */
        public Object data;
        public String message;
        public String timestamp;
    }
}
