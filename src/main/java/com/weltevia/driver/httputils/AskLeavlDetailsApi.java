/*
 * Describes the leave request detail lookup: the constructor takes the leave id, and getApi
 * appends that id directly to HttpAddress.ASK_LEAVL_DETAILS to form the path. AskLeavlDetailsBean
 * mirrors the reply, and its DataBean holds one leave record with type, time range, approval
 * status, applicant and organization.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AskLeavlDetailsApi implements IRequestApi {



    /**
     * Reply envelope: code and message describe the outcome, and data holds the single leave
     * record.
     */
    public static class AskLeavlDetailsBean implements Serializable {


        /**
         * code : 0
         * data : {"id":1,"userId":88,"organizationId":6,"typeId":1,"typeName":"事假","beginTime":"2022/11/01 14:16","endTime":"2022/11/04 19:41","processInstanceId":"xxxxx-xxx","bizStatus":0,"bizStatusDesc":"审阅中","applyDate":"2022/11/01","applyTime":"14:16","createTime":"2022/11/01 14:16","reason":"1","organizationName":"北京分公司","idCopy":null,"leaveDuration":123.23}
         * message : 操作成功
         * timestamp : 1679986598680
         */

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        /**
         * Ids, typeId and bizStatus are ints, while begin, end, apply and create times stay
         * strings in the slash-separated format of the sample reply, and no code here converts
         * them.
         */
        public static class DataBean {
            /**
             * id : 1
             * userId : 88
             * organizationId : 6
             * typeId : 1
             * typeName : 事假
             * beginTime : 2022/11/01 14:16
             * endTime : 2022/11/04 19:41
             * processInstanceId : xxxxx-xxx
             * bizStatus : 0
             * bizStatusDesc : 审阅中
             * applyDate : 2022/11/01
             * applyTime : 14:16
             * createTime : 2022/11/01 14:16
             * reason : 1
             * organizationName : 北京分公司
             * idCopy : null
             * leaveDuration : 123.23
             */

            public int id;
            public int userId;
            public int organizationId;
            public int typeId;
            public String typeName;
            public String beginTime;
            public String endTime;
            public String processInstanceId;
            public int bizStatus;
            public String bizStatusDesc;
            public String applyDate;
            public String applyTime;
            public String createTime;
            public String reason;
            /**
             * mobile, userName and urls are not listed in the sample reply above.
             */
            public String mobile;
            public String userName;
            public String organizationName;
            public Object idCopy;
            /**
             * A double, so fractional durations such as the sample's 123.23 fit.
             */
            public double leaveDuration;
            public List<String> urls;
        }
    }

    /**
     * Appended as-is to the path, so an id of "1" gives ASK_LEAVL_DETAILS followed by "1"; a null
     * id appends the text "null".
     */
    private String id;//请假id

    public AskLeavlDetailsApi(String id) {
        this.id = id;
    }


    @Override
    public String getApi() {
        return HttpAddress.ASK_LEAVL_DETAILS+id;
    }
}
