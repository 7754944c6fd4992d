/*
 * Names the credential upload path and builds the JSON body for it. Both getSubmitJson overloads
 * follow the same steps. Each copies the record's ids into an UpdataJsonBean, turns the picture
 * list into an array, reads and trims the number and two validity dates from the views, and
 * serializes the result with Gson. The overloads differ only in the type of record bean they read
 * from.
 */
package com.weltevia.driver.httputils.request;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.httputils.EndDataDetailsApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.util.List;

public class UpdateEndInfoDataApi implements IRequestApi {

    /**
     * 证书上传
     */
    @Override
    public String getApi() {
        return "weltevia-driver-server/credentials/credential";
    }

    /**
     * Precondition: dataBean and all three views must be non-null, because each one is
     * dereferenced without a check. The record's userId is sent under the driverId key.
     */
    public static String getSubmitJson(EndDataDetailsApi.EndDataDetailsBean.DataDTO dataBean, EditText etEndDataNo, TextView etEndDataBeginTime, TextView etEndDataEndTime, List<String> picPathList) {
        UpdataJsonBean upUpdataJsonBean = new UpdataJsonBean();
        upUpdataJsonBean.credentialsId = dataBean.credentialsId;
        upUpdataJsonBean.credentialsTypeId = dataBean.credentialsTypeId;
        upUpdataJsonBean.credentialsTypeName = dataBean.credentialsTypeName;
        upUpdataJsonBean.driverId = dataBean.userId;
        upUpdataJsonBean.reminderId = dataBean.reminderId;
        upUpdataJsonBean.vehicleId = dataBean.vehicleId;

        // A null or empty list leaves urls null, and Gson omits null fields by default, so the
        // JSON then has no urls key at all rather than an empty array. For example, two paths give
        // a two-element array in list order.
        if (picPathList != null && picPathList.size() > 0) {
            String[] picStr = new String[picPathList.size()];
            for (int i = 0; i < picPathList.size(); i++) {
                picStr[i] = picPathList.get(i);
            }
            upUpdataJsonBean.urls = picStr;
        }

        // The text is trimmed, so a field holding only spaces is sent as an empty string rather
        // than being left out.
        upUpdataJsonBean.credentialsNo = etEndDataNo.getText().toString().trim();
        upUpdataJsonBean.validityBegin = etEndDataBeginTime.getText().toString().trim();
        upUpdataJsonBean.validityEnd = etEndDataEndTime.getText().toString().trim();

        Gson gson = new Gson();
        return gson.toJson(upUpdataJsonBean);
    }

    /**
     * Performs the same mapping as the overload above, reading the same ids from a
     * GetNotifySpDetailsApi data bean; the same non-null preconditions apply.
     */
    public static String getSubmitJson(String type, GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean, EditText etEndDataNo, TextView etEndDataBeginTime, TextView etEndDataEndTime, List<String> picPathList) {
        UpdataJsonBean upUpdataJsonBean = new UpdataJsonBean();
        upUpdataJsonBean.credentialsId = dataBean.credentialsId;
        upUpdataJsonBean.credentialsTypeId = dataBean.credentialsTypeId;
        upUpdataJsonBean.credentialsTypeName = dataBean.credentialsTypeName;
        upUpdataJsonBean.driverId = dataBean.userId;
        upUpdataJsonBean.reminderId = dataBean.reminderId;
        upUpdataJsonBean.vehicleId = dataBean.vehicleId;

        if (picPathList != null && picPathList.size() > 0) {
            String[] picStr = new String[picPathList.size()];
            for (int i = 0; i < picPathList.size(); i++) {
                picStr[i] = picPathList.get(i);
            }
            upUpdataJsonBean.urls = picStr;
        }

        upUpdataJsonBean.credentialsNo = etEndDataNo.getText().toString().trim();
        upUpdataJsonBean.validityBegin = etEndDataBeginTime.getText().toString().trim();
        upUpdataJsonBean.validityEnd = etEndDataEndTime.getText().toString().trim();

        Gson gson = new Gson();
        return gson.toJson(upUpdataJsonBean);
    }

    /**
     * The field names become the JSON keys that Gson writes, so renaming a field changes the
     * request body. Private fields are still written because Gson reads them reflectively.
     */
    public static class UpdataJsonBean {
        private String credentialsId;
        private String credentialsNo;
        private String credentialsTypeId;
        private String credentialsTypeName;
        private String driverId;
        public String[] urls;

        private String reminderId;
        private String vehicleId;
        private String idCopy;

        private String validityBegin;
        private String validityEnd;
    }
}
