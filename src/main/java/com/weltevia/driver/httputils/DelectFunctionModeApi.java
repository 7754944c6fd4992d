/*
 * Describes a delete request for a single function mode: getApi appends the id given to the
 * constructor straight onto HttpAddress.DELECT_MODE, and ResponseBean holds the reply, whose data
 * is typed Object.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

/**
 * 删除某车自由功能
 */
public class DelectFunctionModeApi implements IRequestApi {
    private String id;
    public DelectFunctionModeApi(String id) {
        this.id = id;
    }

    public class ResponseBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }

    @Override
    public String getApi() {
        return HttpAddress.DELECT_MODE+id;
    }
}
