/*
 * Requests the salary entries for one day at the fixed HttpAddress.SCHEDUAL_SALARY_DETAILS path.
 * The day is held in a field rather than in the path, and the reply's data is a list with one
 * DataDTO per entry.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class SchedualSalaryDetailListApi implements IRequestApi {

    private String day;

    @Override
    public String getApi() {
        return HttpAddress.SCHEDUAL_SALARY_DETAILS;
    }

    public SchedualSalaryDetailListApi(String day) {
        this.day = day;
    }

    public static class SchedualSalaryDetailBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable {

            /**
             * Each entry repeats its day and names its shift, so the list can mix several shifts.
             */
            public String day;
            public String shiftName;
            public String salaryColor;
            /**
             * The salary arrives both as a double and as two text fields, so showing it needs no
             * formatting of the double.
             */
            public double driverSalary;
            public String salaryYuanStr;
            public String driverSalaryStr;
        }
    }
}
