/*
 * Describes a request with no parameters whose getApi returns the refuel conf path.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class RefuelConfApi implements IRequestApi {

     @Override
    public String getApi() {
        return "weltevia-driver-server/refuel/conf";
    }
}
