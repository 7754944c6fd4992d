/*
 * Wraps a list of enterprise pairings, each with a status and its description plus an owner
 * enterprise and a used enterprise.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class CompanyListBean
{

    public String code;
    public List<DataDTO> data;
    public String timestamp;
    public String message;

    public static class DataDTO
    {
        public int status;
        public String statusDesc;
        public int ownerEnterpriseId;
        public String ownerEnterpriseName;


        /**
         * Unlike ownerEnterpriseId, this id is a String.
         */
        public String usedEnterpriseId;
        public String usedEnterpriseName;


    }
}
