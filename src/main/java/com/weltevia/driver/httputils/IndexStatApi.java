/*
 * Parameterless request whose getApi returns the fixed HttpAddress.USER_INDEX_STAT path.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class IndexStatApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.USER_INDEX_STAT;
    }


}
