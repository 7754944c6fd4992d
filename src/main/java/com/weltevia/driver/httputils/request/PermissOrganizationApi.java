/*
 * Returns a fixed literal path for the organization dropdown request; the request takes no
 * parameters.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

/**
 * 企业列表请求
 */

public class PermissOrganizationApi implements IRequestApi {
    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/organization/perm/dropdown";
    }
}
