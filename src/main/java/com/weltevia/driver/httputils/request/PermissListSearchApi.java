/*
 * Holds the search term for a permission user lookup and the flat list shape its result takes.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 权限人员模糊搜索
 */

public class PermissListSearchApi implements IRequestApi {
    private String userId;
    private String term;
    private String status;

    /**
     * Only term is set; userId and status stay null for every instance.
     */
    public PermissListSearchApi(String term) {
        this.term = term;
    }

    @Override
    public String getApi() {
        return HttpAddress.ROLE_PETMISS_LIST_DROPDOWN;
    }

    static public class PermissListBean implements Serializable {

        public String code;
        public String timestamp;
        public String message;
        public List<DataDTO> data;

        /**
         * Each entry holds mobile, name, id and a status label; status is Object, so any JSON type
         * fits.
         */
        static public class DataDTO {

            public String mobile;
            public String userName;
            public String userId;
            public String statusLabel;
            public Object status;
        }
    }
}
