/*
 * Points a request at HttpAddress.SEND_AUTH_MSG. The class has no fields, so every instance is the
 * same.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class SendCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.SEND_AUTH_MSG;
    }

}
