/*
 * Builds the payload for submitting one reimbursement: the constructor copies each argument into a
 * private field, turns blank or placeholder cost dates into null and splits the comma-separated
 * reserve-fund numbers into an array. The class declares no getters or setters, so values are set
 * only through the constructor.
 */
package com.weltevia.driver.code.bean;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

/**
 * 报销上传
 */
public class ReimburseUpBean{

    private  String reimbursementCategory;
    private  String reimbursementCategoryName;
    /**
     * 报销费用类型
     */
    private  String reimbursementType;
    private  String reimbursementTypeId;
    /**
     * 车牌号
     */
    private  String carNo;
    /**
     * 报销金额
     */
    private  String reimbursementCost;
    /**
     * 分摊方式
     */
    private  String shareType;
    /**
     * 均分次数
     */
    private  String shareTimes;
    /**
     * 分摊所填报销金额
     */
    private  String shareCost;
    /**
     * 由逗号分隔的备用金编号拆分而来
     */
    private String[] reserveFundNos;
    private String extraDea;

    /**
     * 消费开始日期
     */
    private String costBeginDate;
    private  String costEndDate;

    /**
     * Leaves every field null.
     */
    public ReimburseUpBean() {
    }

    public ReimburseUpBean(String costBeginDate,
                            String costEndDate,
                           String reimbursementCategoryName,
                           String reimbursementCategory,
                           String reimbursementType,
                           String reimbursementTypeId,
                           String carNo,
                           String reimbursementCost,
                           String shareType,
                           String shareTimes,
                           String shareCost,
                           String reserveFundNos, String extraDea) {
        // 空字符串或“无”都按未填写处理
        this.costBeginDate = costBeginDate;
        // Runs before the next line so the equals check only sees values that survived the
        // emptiness test.
        this.costBeginDate = AppUtils.isEmpty(this.costBeginDate)?null:this.costBeginDate;
        this.costBeginDate = !AppUtils.isEmpty(this.costBeginDate)&&this.costBeginDate.equals("无")?null:this.costBeginDate;
        this.costEndDate = costEndDate;
        this.costEndDate = AppUtils.isEmpty(this.costEndDate)?null:this.costEndDate;
        this.costEndDate = !AppUtils.isEmpty(this.costEndDate)&&this.costEndDate.equals("无")?null:this.costEndDate;
        this.reimbursementCategoryName = reimbursementCategoryName;
        this.reimbursementCategory = reimbursementCategory;
        this.reimbursementType = reimbursementType;
        this.reimbursementTypeId = reimbursementTypeId;
        this.carNo = carNo;
        this.reimbursementCost = reimbursementCost;
        this.shareType = shareType;
        this.shareTimes = shareTimes;
        this.shareCost = shareCost;
        // An empty input leaves reserveFundNos null; otherwise String.split gives one entry per
        // comma-separated part, e.g. "A,B" becomes two entries, and trailing empty parts such as
        // in "A," are dropped.
        if(!AppUtils.isEmpty( reserveFundNos))
            this.reserveFundNos = reserveFundNos.split(",");
        this.extraDea = extraDea;
    }
}
