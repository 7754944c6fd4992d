/*
 * Submits a leave request to HttpAddress.SUBMIT_ASK_LEAVL. UpBean.getApiJson copies nine arguments
 * into private UpBean fields and serializes them with Gson, so each JSON key equals its field
 * name. The reply type UpAskLeavlBean is a non-static inner class.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpAskLeavlApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SUBMIT_ASK_LEAVL;
    }

    public class UpAskLeavlBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class UpBean {

        private String beginTime;
        private String endTime;
        private String enterpriseId;
        private String idCopy;
        private String leaveDuration;
        private String organizationId;
        private String[] urls;
        private String reason;
        private String typeId;

        /**
         * Gson skips null fields by default, so a null reason or urls array leaves that key out.
         * leaveDuration is passed through as text, unchanged.
         */
        public static String getApiJson(String beginTime, String endTime, String enterpriseId, String idCopy, String leaveDuration,
                                        String organizationId, String[] urls, String reason, String typeId) {
            UpBean upBean = new UpBean();
            upBean.beginTime = beginTime;
            upBean.endTime = endTime;
            upBean.enterpriseId = enterpriseId;
            upBean.idCopy = idCopy;
            upBean.leaveDuration = leaveDuration;
            upBean.organizationId = organizationId;
            upBean.urls = urls;
            upBean.reason = reason;
            upBean.typeId = typeId;
            Gson gson = new Gson();
            return gson.toJson(upBean);
        }
    }
}
