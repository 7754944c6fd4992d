/*
 * Builds bodies for sending an approval task back at HttpAddress.SP_RETURN. Both builders write
 * the task id, reason, rollback id and process instance id, and they differ only in where the
 * rollback id comes from. Both then scan the approval list for the first entry whose status code
 * is "0" and put that entry's task execution ids under "executionIds". SpAggreeBean describes the
 * reply.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpPreRequestRefouseApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SP_RETURN;
    }

    public static String getHasPayApiJson(String taskId, String reason, String id,
                                          List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList) {
        JSONObject pickUpAddressJson = new JSONObject();
        try {

            pickUpAddressJson.put("taskId", taskId);
            pickUpAddressJson.put("reason", reason);
            // The rollback target is fixed here, while getNoPayApiJson takes it from the caller.
            pickUpAddressJson.put("rollbackId", "waitVoucher");
            // The id argument is written under "processInstanceId".
            pickUpAddressJson.put("processInstanceId", id);
            // If the list is null or empty, the JSON has no "executionIds" key.
            if (approvalList != null) {
                if (approvalList.size() > 0) {
                    for (int i = 0; i < approvalList.size(); i++) {
                        // Entries with a null status are skipped. Every non-null status must carry
                        // a non-null code, because equals is called on it.
                        if (approvalList.get(i).status != null) {
                            // Only the first entry with code "0" is used, and the break below ends
                            // the scan even if that entry has no taskDetails. For example, codes
                            // ["1","0","0"] read only the second entry.
                            if (approvalList.get(i).status.code.equals("0")) {
                                if (approvalList.get(i).taskDetails != null) {
                                    JSONArray executionIdsArray = new JSONArray();
                                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                                        // Execution ids keep the order of taskDetails.
                                        executionIdsArray.put(approvalList.get(i).taskDetails.get(j).executionId);
                                    }
                                    pickUpAddressJson.put("executionIds", executionIdsArray);
                                }
                                break;
                            }
                        }

                    }

                }
            }
        } catch (JSONException e) {
            // Any JSONException prints its trace, and the keys already added are still returned.
            e.printStackTrace();
        }
        return pickUpAddressJson.toString();
    }

    public static String getNoPayApiJson(String taskId, String reason, String rollbackId, String id,
                                         List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList) {
        JSONObject pickUpAddressJson = new JSONObject();
        try {

            pickUpAddressJson.put("taskId", taskId);
            pickUpAddressJson.put("reason", reason);
            // The caller picks the rollback target here, instead of the fixed value in
            // getHasPayApiJson.
            pickUpAddressJson.put("rollbackId", rollbackId);
            pickUpAddressJson.put("processInstanceId", id);
            if (approvalList != null) {
                if (approvalList.size() > 0) {
                    for (int i = 0; i < approvalList.size(); i++) {
                        if (approvalList.get(i).status != null) {
                            // This runs the same first-match scan as getHasPayApiJson, so a change
                            // to one scan usually belongs in both.
                            if (approvalList.get(i).status.code.equals("0")) {
                                if (approvalList.get(i).taskDetails != null) {
                                    JSONArray executionIdsArray = new JSONArray();
                                    for (int j = 0; j < approvalList.get(i).taskDetails.size(); j++) {
                                        executionIdsArray.put(approvalList.get(i).taskDetails.get(j).executionId);
                                    }
                                    pickUpAddressJson.put("executionIds", executionIdsArray);
                                }

                                break;
                            }
                        }

                    }

                }

            }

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
