/*
 * Holds a paged list of records, each with a String id, sno, an organization, an enterprise, an
 * int balance, a creation date and an int status.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class OilCarAddListBean implements Serializable {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO implements Serializable{

        public int pageNum;
        public int totalCount;
        public List<RowsDTO> rows;

        public static class RowsDTO implements Serializable{

            public String id;
            public String sno;
            public OrganizationDTO organization;
            public EnterpriseDTO enterprise;
            public int balance;
            public String createDate;
            public int status;

            public static class OrganizationDTO implements Serializable{

                public String id;
                public String name;
                public String type;
            }

            public static class EnterpriseDTO implements Serializable{

                public String name;
                public String id;
                /**
                 * The enterprise status is typed Object, while the row's own status is an int, so
                 * the two can't be compared directly.
                 */
                public Object status;
            }
        }
    }
}
