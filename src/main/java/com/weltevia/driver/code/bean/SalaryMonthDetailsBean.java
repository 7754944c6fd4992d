package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  员工月薪明细
 */
public class SalaryMonthDetailsBean implements Serializable {
    public String timestamp;
    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable {
            public int id;
            public String refId;
            public int userId;
            public String owningDate;
            public String name;
            /**
             * amountYuan and amountYuanStr arrive as separate fields; neither is computed from the
             * other here.
             */
            public double amountYuan;
            public String remark;
            public int salaryType;
            public String salaryTitle;
            public int updateBy;
            public String updateName;
            public String updateTime;
            public String type;
            public String amountColor;
            public String amountYuanStr;
            /**
             * With the implicit no-arg constructor, Gson keeps this false when the JSON has no
             * isOpen key.
             */
            public boolean isOpen = false;
            /**
             * Wildcard element type, so Gson fills it with generic values; JSON numbers become
             * Double.
             */
            public List<?> refIds;
        }
    }
}
