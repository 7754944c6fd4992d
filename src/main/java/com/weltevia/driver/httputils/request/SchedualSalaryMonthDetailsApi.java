/*
 * Requests a month's schedule salary summary from the fixed
 * HttpAddress.YEAR_MONTH_SCHEDUAL_SALARY_DETAILS path, keeping the yearMonth in a field. The reply
 * holds a numeric overall totalSalary and a salaryList. Each entry in that list gives a count, a
 * total and a start date, all as strings.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class SchedualSalaryMonthDetailsApi implements IRequestApi {
    private String yearMonth;

    public SchedualSalaryMonthDetailsApi(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    @Override
    public String getApi() {
        return HttpAddress.YEAR_MONTH_SCHEDUAL_SALARY_DETAILS;
    }

    public static class SchedualSalaryMonthDetailsBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public DataDTO data;

        public static class DataDTO implements Serializable {

            public double totalSalary;
            public List<SalaryListDTO> salaryList;

            public static class SalaryListDTO implements Serializable {

                public String cnt;
                /**
                 * This totalSalary is a String, unlike the double at the DataDTO level, so adding
                 * entries up means parsing each one first.
                 */
                public String totalSalary;
                public String startDate;
            }
        }
    }
}
