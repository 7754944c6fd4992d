/*
 * Describes a parameterless request whose path is HttpAddress.CAR_CHECK_TYPE_NEW.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarCheckTypeListApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.CAR_CHECK_TYPE_NEW;
    }
}
