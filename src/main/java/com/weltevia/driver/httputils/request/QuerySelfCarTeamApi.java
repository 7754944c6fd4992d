/*
 * Names the endpoint for the driver's car team details. getApi returns a fixed address, and the
 * class holds no parameters.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class QuerySelfCarTeamApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.GET_DRIVER_CAR_TEAM_INFO;
    }
}
