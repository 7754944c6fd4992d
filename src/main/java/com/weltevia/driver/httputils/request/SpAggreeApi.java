/*
 * Approves an approval task at HttpAddress.SP_AGGREE. There are two body builders.
 * PayReqSpJsonBean.getJson serializes the task id, cc list and template type with Gson, while
 * getApiJson builds JSON holding only the task id. SpAggreeBean describes the code/message/data
 * reply.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpAggreeApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SP_AGGREE;

    }

    public static class PayReqSpJsonBean {

        private String taskId;
        /**
         * The array passed in is kept as it is, and Gson writes it as a JSON array of CcListBean
         * objects. By Gson's default, a null list or template type is left out of the output.
         */
        private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] ccList;
        private String templateType;

        public PayReqSpJsonBean(String taskId, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] ccList, String templateType) {
            this.taskId = taskId;
            this.ccList = ccList;
            this.templateType = templateType;
        }

        public static String getJson(String taskId, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean[] checkADList, String templateType) {
            PayReqSpJsonBean payReqSpJsonBean = new PayReqSpJsonBean(taskId, checkADList, templateType);
            Gson gson = new Gson();
            // A new Gson is created on each call. It reads the bean's private fields directly, so
            // no getters are needed.
            return gson.toJson(payReqSpJsonBean);
        }
    }

    public static String getApiJson(String taskId) {
        JSONObject pickUpAddressJson = new JSONObject();
        try {

            // With org.json, a null taskId leaves the key out, which gives "{}".
            pickUpAddressJson.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pickUpAddressJson.toString();
    }

    public class SpAggreeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;

    }
}
