/*
 * Describes a parameterless request whose path is HttpAddress.AUTHORIZED_LIST.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class AuthLineApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.AUTHORIZED_LIST;
    }
}
