/*
 * Request to join a company whose path is a fixed HttpAddress constant; CompanyJoinBean gives the
 * reply's shape.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CompanyJoinApi implements IRequestApi {


    @Override
    public String getApi() {
        return HttpAddress.COMPANY_JOIN   ;
    }

    public static  class CompanyJoinBean{

        /**
         * code : 0
         * message : 操作成功
         * data : null
         */

        public String code;
        public String message;
        /**
         * data is typed Object, so any JSON value that arrives is kept without a fixed structure.
         */
        public Object data;
        public String timestamp;


    }

}
