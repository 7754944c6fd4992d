/*
 * Parameterless request that only supplies the driver-info endpoint from HttpAddress.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DriverInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.GET_DRIVER_INFO     ;
    }

}
