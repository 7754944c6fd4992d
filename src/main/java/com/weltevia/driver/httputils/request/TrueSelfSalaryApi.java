/*
 * Holds the path for the no-salary-question call and its body. JsonUpBean carries an info id, the
 * creator and the owning enterprise, and all three are set in one constructor call.
 * TrueSelfSalaryBean is a non-static inner class, so an instance needs an enclosing
 * TrueSelfSalaryApi.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class TrueSelfSalaryApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.NO_SALARY_QUES;
    }

    public class TrueSelfSalaryBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class JsonUpBean {
        public String id;//信息id
        public String createBy;
        public String ownerEnterpriseId;


        public JsonUpBean(String id, String createBy, String ownerEnterpriseId) {
            this.id = id;
            this.createBy = createBy;
            this.ownerEnterpriseId = ownerEnterpriseId;
        }
    }
}
