/*
 * Describes a request to the organization endpoint; the constructor keeps the types string in a
 * field and getApi returns the fixed relative path.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class CarTeamOrganizationApi implements IRequestApi {
    private String types;

    public CarTeamOrganizationApi(String types) {
        this.types = types;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/organization";
    }
}
