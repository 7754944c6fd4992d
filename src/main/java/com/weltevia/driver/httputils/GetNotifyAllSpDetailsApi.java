/*
 * Describes the query for all credential approval details: getApi returns
 * HttpAddress.SP_DETAILS_ALL, the constructor records processInstanceIds, and AllSpDetailsBean
 * holds a reply whose data is a list of GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX
 * entries.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 查询所有年审消息审批
 */
public class GetNotifyAllSpDetailsApi implements IRequestApi {
    public static class AllSpDetailsBean implements Serializable{


       public String code;
       public List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX>data;
       public String message;
       public String timestamp;


    }
    private String processInstanceIds;
    @Override
    public String getApi() {
        return HttpAddress.SP_DETAILS_ALL;
    }

    public GetNotifyAllSpDetailsApi(String processInstanceIds) {
        this.processInstanceIds = processInstanceIds;
    }
}
