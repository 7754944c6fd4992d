/*
 * Login response: data gives the user id, name, mobile, role type and car number, the current
 * enterprise and organization, feature flags for tabs, salary display and trip reminders, and a
 * list of enterprises.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class UserLoginBean {


    /**
     * Explicit no-argument constructor; it sets nothing beyond the field defaults.
     */
    public UserLoginBean() {

    }


    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO {

        public boolean tripStartRemind;
        public int id;
        public String name;
        public boolean isFace;
        public String userRoleType;
        public String carNo;
        public EnterpriseDTO enterprise;
        /**
         * organization reuses EnterpriseDTO, so it holds only an int id and a name, the same as
         * enterprise.
         */
        public EnterpriseDTO organization;
        public boolean isShowFinanceSalary;
        public boolean isShowOutSideOrder;
        public boolean isShowNewsTab;
        public boolean enterpriseAdmin;
        public boolean tripEndRemind;
        public String mobile;
        public List<EnterprisesData> enterprises;


        public static class EnterpriseDTO {

            public int id;
            public String name;
        }

        public static class EnterprisesData {
            /**
             * id is a String here, while EnterpriseDTO.id is an int.
             */
            public String id;//企业id
            public String name;//企业名称
            public String icon;//企业图标
            public String logo;//企业logo
            public String address;//企业地址
            public String statusLabel;//审核状态
            public Object status;
            public String primaryContact;//主联系人
            public String primaryPhone;//主联系电话
            public String email;//企业邮箱
            public boolean canTransport;
            public boolean selected;//选中状态（来自APP本地维护）
        }
    }
}
