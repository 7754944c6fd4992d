/*
 * Describes the request to the CAR_CHECK_TYPE_UP_NEW path, with a reply bean of code, data,
 * message and timestamp.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class CarCheckTypeUpApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.CAR_CHECK_TYPE_UP_NEW;
    }

    public static class CarCheckTypeUpBean implements Serializable {

        public String code;
        /**
         * Typed as Object, so its concrete type depends on how the reply is parsed; cast with
         * care.
         */
        public Object data;
        public String message;
        public String timestamp;
    }
}
