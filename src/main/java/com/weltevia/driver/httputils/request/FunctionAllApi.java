/*
 * Requests the full function list at HttpAddress.FUNCTION_ALL_LIST with no parameters;
 * FunctionAllBean holds the reply as a list of code and label pairs.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class FunctionAllApi implements IRequestApi{
    @Override
    public String getApi() {
        return HttpAddress.FUNCTION_ALL_LIST;
    }

    public static class FunctionAllBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable{

            public String code;
            public String label;
        }
    }
}
