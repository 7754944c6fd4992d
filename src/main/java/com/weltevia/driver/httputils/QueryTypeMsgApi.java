/*
 * Names a fixed query endpoint and keeps type, page number and page size in private fields rather
 * than in the path; AuthLineBean declares no fields.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class QueryTypeMsgApi implements IRequestApi {


    private String pageSize = "";
    private String pageNum = "";
    private String type = "";

    public QueryTypeMsgApi(String type,String pageNum, String pageSize) {
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;

    }

    @Override
    public String getApi() {
        return HttpAddress.QUERY_TYPE_MSG;
    }


    public class AuthLineBean implements Serializable {


    }
}
