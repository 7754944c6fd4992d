package com.weltevia.driver.code.bean;

/**
 * Every field is a String, amounts and dates included, and none are checked here.
 */
public class PayMoneyRequestBean {
    public String payRequestTypeId = "";//申请类型ID
    public String payMoneyCurrent = "";//支付货币
    public String limitDate = "";//支付期限
    public String payMoneyType = "";//付款类型
    public String des = "";//详细说明
    /**
     * supplierName and supplierNo default to null, while every other field starts as "".
     */
    public String supplierName;//供应商名称
    public String supplierNo;//供应商账号
    public String paymentApplyId = "";//付款申请人
    public String payOriganizationId = "";//付款部门
    public String payReason = "";//付款原因
    public String moneyTypeId = "";
    public String payCompanyId = "";
    public String supplyId = "";//供应商ID
    public String serviceStartDate = "";//服务开始日期
    public String serviceEndDate = "";//服务结束日期
    public String receiverMoneyName = "";//收款账户名
    public String bankOpenName = "";//开户银行
    public String bankName = "";//银行名
    public String moneyInputType = "";//货币输入类型
    public String payMoney = "";//付款金额
    public String payNum = "";//分期付款次数
    public String hasTickets = "";//是否有发票
    public String hasSyncPay = "";//是否锁定支付
    public String isCar = "";//是否车辆
}
