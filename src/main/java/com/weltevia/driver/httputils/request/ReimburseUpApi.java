/*
 * Describes the endpoint for creating a reimbursement. getApi returns a fixed address, UpBean
 * carries the form with one UpBeanInner per cost item, and ReimburseUpBean mirrors the reply
 * envelope. The body classes have the same fields and input cleaning as those in ReimburseFixApi,
 * which instead appends a record id to its address.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class ReimburseUpApi implements IRequestApi {
    /**
     * Set by one constructor and left null by the no-argument one; getApi does not read it.
     */
    public String idCopy;

    public ReimburseUpApi(String idCopy) {
        this.idCopy = idCopy;
    }

    public ReimburseUpApi() {
    }

    @Override
    public String getApi() {
        // Unlike ReimburseFixApi, no id is appended, so every instance targets the same address.
        return HttpAddress.ADD_MONEY_REIMBURSEMENT_V2;
    }

    public static class UpBean {
        private String idCopy; // 选填，更细的主键ID
        private String reimbursementUser;  //报销人
        private String applyDate; //申请日期
        private String enterpriseId; // 企业ID
        private String organizationId; // 组织ID
        private String[] invoicePics; // 发票图片
        private String remark; // 备注
        /**
         * items is public, while the header fields are private and have no getters, so those can
         * only be set through the constructor.
         */
        public UpBeanInner[] items;

        public UpBean(String idCopy, String reimbursementUser, String applyDate, String enterpriseId, String organizationId, String[] invoicePics, String remark, UpBeanInner[] items) {
            this.idCopy = idCopy;
            this.reimbursementUser = reimbursementUser;
            this.applyDate = applyDate;
            this.enterpriseId = enterpriseId;
            this.organizationId = organizationId;
            this.invoicePics = invoicePics;
            this.remark = remark;
            this.items = items;
        }

        public static class UpBeanInner {
            private String costBeginDate; // 年月日
            private String costEndDate; // 年月日
            private String reimbursementCategory; //报销类型
            private String costTypeId; // 费用类型ID
            private String reimbursementCost; // 报销费用（元） 单位：元
            private String shareType;  // 分摊类型
            private String shareCost; // 单车分摊报销费用 单位：元
            private String[] reserveFundNos;  // 多车分摊的车列表，由逗号分隔的文本拆分
            private String configReimbursementTypeId;  // 报销大类id
            private String configReimbursementSubType;  // 报销小类id
            private String remark;  // 其他报销描述
            private String configReimbursementTypeName;  // 报销大类名称
            private String configReimbursementSubTypeName;  // 报销小类名称
            private String reimbursementProject;  // 项目名称
            private String shareVehicle;  // 分摊到单车的车辆id

            /**
             * The vehicle list arrives as one comma-separated string. Only the two dates and that
             * list are changed before being stored.
             */
            public UpBeanInner(String costBeginDate, String costEndDate, String reimbursementCategory, String costTypeId, String reimbursementCost, String shareType, String shareCost, String reserveFundNosText, String configReimbursementTypeId, String configReimbursementSubType, String remark, String configReimbursementTypeName, String configReimbursementSubTypeName, String reimbursementProject, String shareVehicle) {
                // 空值或"无"的日期不传
                this.costBeginDate = costBeginDate;
                // Turning an empty date into null first leaves the next line only the 无
                // placeholder to catch.
                this.costBeginDate = AppUtils.isEmpty(this.costBeginDate) ? null:this.costBeginDate;
                // The equals call runs only when isEmpty reports a value. 无 becomes null, and any
                // other text, such as a real date, is kept as is.
                this.costBeginDate = !AppUtils.isEmpty(this.costBeginDate) && this.costBeginDate.equals("无")?null:this.costBeginDate;
                this.costEndDate = costEndDate;
                // The end date goes through the same two steps, so an empty value or 无 is stored
                // as null.
                this.costEndDate = AppUtils.isEmpty(this.costEndDate) ? null:this.costEndDate;
                this.costEndDate = !AppUtils.isEmpty(this.costEndDate) && this.costEndDate.equals("无")?null:this.costEndDate;
                this.reimbursementCategory = reimbursementCategory;
                this.costTypeId = costTypeId;
                this.reimbursementCost = reimbursementCost;
                this.shareType = shareType;
                this.shareCost = shareCost;
                // Empty text leaves reserveFundNos null. Otherwise String.split gives two entries
                // for A1,B2 and one for A1, since trailing empty strings are dropped.
                if (!AppUtils.isEmpty(reserveFundNosText)){
                    this.reserveFundNos = reserveFundNosText.split(",");
                }

                this.configReimbursementTypeId = configReimbursementTypeId;
                this.configReimbursementSubType = configReimbursementSubType;
                this.remark = remark;
                this.configReimbursementTypeName = configReimbursementTypeName;
                this.configReimbursementSubTypeName = configReimbursementSubTypeName;
                this.reimbursementProject = reimbursementProject;
                this.shareVehicle = shareVehicle;
            }
        }
    }

    /**
     * Inner class, so creating one with new needs an enclosing ReimburseUpApi instance.
     */
    public class ReimburseUpBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;
    }
}
