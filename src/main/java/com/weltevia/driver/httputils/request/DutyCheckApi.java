/*
 * setId must run before getApi, which appends the id and "/check" to the base address. For
 * example, id 12 gives base + "12/check", while an unset id prints as the text null.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DutyCheckApi implements IRequestApi {
    private String id;


    @Override
    public String getApi() {
        return HttpAddress.GET_LINE_AUTH_INGO + id+"/check"   ;
    }

    public DutyCheckApi setId(String id) {
        this.id = id;
        return this;
    }
}
