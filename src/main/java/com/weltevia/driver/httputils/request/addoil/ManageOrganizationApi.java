/*
 * Describes a request to the organization dropdown endpoint; both constructors store the type, and
 * only the two-argument one sets attach, which otherwise stays null.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class ManageOrganizationApi implements IRequestApi {
    private String type;
    private String attach;

    public ManageOrganizationApi(String type) {
        this.type = type;
    }

    public ManageOrganizationApi(String type, String attach) {
        this.type = type;
        this.attach = attach;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/organization/dropdown";
    }
}
