/*
 * Describes the request for one person's salary records in a given month, and the reply it parses
 * into. getApi returns a fixed path, and the month, enterprise and user ids stay in private
 * fields. The reply's data is a list; each entry holds salary figures in two forms plus a list of
 * extra named amounts.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class SelfSalaryDetailsApi implements IRequestApi {

    //传递个人id  企业 时间
    private String yearMonths = "";
    private String enterpriseId = "";
    private String userId = "";

    @Override
    public String getApi() {
        return HttpAddress.SELF_MONTH_SALARY_DETAILS;
    }

    /**
     * The argument order is month, enterprise, user. Swapping two of these string arguments still
     * compiles, so callers must keep this order.
     */
    public SelfSalaryDetailsApi(String yearMonths, String enterpriseId, String userId) {
        this.userId = userId;
        this.yearMonths = yearMonths;
        this.enterpriseId = enterpriseId;
    }

    public static class SalaryDetailsBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable {

            /**
             * Each salary figure appears once as an int or string and once as a double Yuan field.
             * These are separate reply fields, and nothing here converts one into the other.
             */
            public int basicSalary;
            public double basicSalaryYuan;
            public double commuteSalaryYuan;
            public String confirmTime;
            public int createBy;
            public String createTime;
            public int enterpriseId;
            public String id;
            public int performanceSalary;
            public double performanceSalaryYuan;
            public int status;
            public String statusDesc;
            public String totalSalary;
            public double totalSalaryYuan;
            public int updateBy;
            public String updateTime;
            public int userId;
            public String yearMonth;
            public List<ExtraListDTO> extraList;

            public static class ExtraListDTO implements Serializable {
                /**
                 * name : 奖金
                 * value : 400
                 * isSchedualMoney : false
                 */

                public String name;
                public double value;
                /**
                 * Stays false when the two-argument constructor is used; a parsed entry keeps
                 * false unless the reply carries this key.
                 */
                public boolean isSchedualMoney = false;

                public ExtraListDTO(String name, double value) {
                    this.name = name;
                    this.value = value;
                }

                public ExtraListDTO(String name, double value, boolean isSchedualMoney) {
                    this.name = name;
                    this.value = value;
                    this.isSchedualMoney = isSchedualMoney;
                }
            }
        }
    }
}
