/*
 * Requests the car number list at HttpAddress.QUERY_USER_CARNUM with no parameters; the reply
 * carries the numbers as a list of strings.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class GetUserCarnumApi implements IRequestApi{
    @Override
    public String getApi() {
        return HttpAddress.QUERY_USER_CARNUM;
    }


    public static class GetUserCarnumApiBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<String> data;
    }
}
