package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

/**
 * A fixed path with no parameters or body. The response carries the two counts.
 */
public class WorkSpNumApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.WORK_PLAT_SP_NUM;
    }




    public static class WorkSpNumBean implements Serializable {

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        /**
         * Both counts are plain ints that default to 0, so a count that was never set reads as
         * zero rather than as absent.
         */
        public static class DataBean implements Serializable {
            /**
             * applyCount : 1
             * todoCount : 5
             */

            public int applyCount;
            public int todoCount;
        }
    }


}
