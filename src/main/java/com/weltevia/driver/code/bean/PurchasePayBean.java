/*
 * Collects the values of a purchase payment application form as public string fields, each paired
 * with a string constant whose value names it. Select fields keep a display name and an id side by
 * side under one shared constant prefix; free-text fields keep only the text. Every string field
 * starts as "" rather than null, while the pictures array starts null.
 */
package com.weltevia.driver.code.bean;

/**
 * 采购付款申请
 */
public class PurchasePayBean {
    /**
     * 申请人id
     */
    public String request_id = "";
    /**
     * 申请人name
     */
    public String request_name = "";
    /**
     * 申请人mobile
     */
    public String request_mobile = "";
    /**
     * 所属组织shunName
     */
    public String request_origa = "";
    /**
     * 企业 shunName
     */
    public String request_enterprise = "";
    /**
     * 申请人id
     */
    public static final String REQUEST_ID="request_id";
    /**
     * 申请人name
     */
    public static final String REQUEST_NAME="request_name";
    /**
     * 申请人mobile
     */
    public static final String REQUEST_MOBILE="request_mobile";
    /**
     * 所属组织
     */
    public static final String REQUEST_ORIGA="request_origa";
    /***
     * 企业
     */
    public static final String REQUEST_ENTERPRISE="request_enterprise";
    /**
     * 采购类型select
     */
    public String pruchase_type_NAME = "";
    /**
     * Holds the id of the same selection whose text is in pruchase_type_NAME.
     */
    public String pruchase_type_ID = "";
    /**
     * Unlike the single-field constants, this value is the prefix shared by the _NAME and _ID
     * fields, not a field name on its own.
     */
    public static final String PRUCHASE_TYPE = "pruchase_type";
    /**
     * 采购类型明细select
     */
    public String pruchase_type_details_NAME = "";
    public String pruchase_type_details_ID = "";
    public static final String PRUCHASE_TYPE_DETAILS = "pruchase_type_details";
    /**
     * 付款公司select
     */
    public String pruchase_pay_company_NAME = "";
    /**
     * Id half of the pay-company select, paired with pruchase_pay_company_NAME.
     */
    public String pruchase_pay_company_ID = "";
    public static final String PRUCHASE_PAY_COMPANY = "pruchase_pay_company";
    /**
     * 拟供应商select
     */
    public String pruchase_supplyer_NAME = "";
    /**
     * Id half of the supplier select, paired with pruchase_supplyer_NAME; both share the
     * PRUCHASE_SUPPLYER prefix.
     */
    public String pruchase_supplyer_ID = "";
    public static final String PRUCHASE_SUPPLYER = "pruchase_supplyer";
    /**
     * 收货人
     */
    public String pruchase_get_goods_people="";
    /**
     * 收货人电话
     */
    public String pruchase_get_goods_phone="";
    /**
     * 收货地点
     */
    public String pruchase_get_goods_address="";
    /**
     * 事由
     */
    public String pruchase_get_goods_reason="";
    /**
     * 采购公司
     */
    public String pruchase_purchase_company="";
    /**
     * 图片pic
     */
    public String[] pruchase_pics=null;
    /**
     * Each of these five constants spells the name of the matching free-text field declared above,
     * so a key and its field line up character for character.
     */
    public static final String PRUCHASE_GET_GOODS_PEOPLE = "pruchase_get_goods_people";
    public static final String PRUCHASE_GET_GOODS_PHONE = "pruchase_get_goods_phone";
    public static final String PRUCHASE_GET_GOODS_ADDRESS = "pruchase_get_goods_address";
    public static final String PRUCHASE_GET_GOODS_REASON = "pruchase_get_goods_reason";
    public static final String PRUCHASE_PURCHASE_COMPANY = "pruchase_purchase_company";
    /**
     * 签约公司
     */
    public String purchase_sign_company="";
    /**
     * Value equals the field name purchase_sign_company.
     */
    public static final String PURCHASE_SIGN_COMPANY = "purchase_sign_company";

    /**
     * These four fields carry no doc comments; their keys follow below with values equal to the
     * field names.
     */
    public String purchase_money_type_page_two="";
    public String purchase_ele_all_money_has_sale="";
    public String purchase_single_money_has_no_sale="";
    public String purchase_thing_brind_rule="";

    public static final String PURCHASE_MONEY_TYPE_PAGE_TWO = "purchase_money_type_page_two";
    public static final String PURCHASE_ELE_ALL_MONEY_HAS_SALE = "purchase_ele_all_money_has_sale";
    public static final String PURCHASE_SINGLE_MONEY_HAS_NO_SALE = "purchase_single_money_has_no_sale";
    public static final String PURCHASE_THING_BRIND_RULE = "purchase_thing_brind_rule";


    /**
     * Nine more plain string fields, all starting empty; the matching key constants follow in the
     * same order.
     */
    public String purchase_money_type_page_three="";
    public String purchase_single_money_has_no_sale_details="";
    public String purchase_single_money_has_sale_details="";
    public String purchase_all_money_has_no_sale_details="";
    public String purchase_all_money_has_sale_details="";
    public String purchase_num="";
    public String purchase_sale_percent="";
    public String purchase_sale_num="";
    public String purchase_all_money="";

    /**
     * Each value spells its field's name, including the _details suffixes.
     */
    public static final String PURCHASE_MONEY_TYPE_PAGE_THREE = "purchase_money_type_page_three";
    public static final String PURCHASE_SINGLE_MONEY_HAS_NO_SALE_DETAILS = "purchase_single_money_has_no_sale_details";
    public static final String PURCHASE_SINGLE_MONEY_HAS_SALE_DETAILS = "purchase_single_money_has_sale_details";
    public static final String PURCHASE_ALL_MONEY_HAS_NO_SALE_DETAILS = "purchase_all_money_has_no_sale_details";
    public static final String PURCHASE_ALL_MONEY_HAS_SALE_DETAILS = "purchase_all_money_has_sale_details";
    public static final String PURCHASE_NUM = "purchase_num";
    public static final String PURCHASE_SALE_PERCENT = "purchase_sale_percent";
    public static final String PURCHASE_SALE_NUM = "purchase_sale_num";
    public static final String PURCHASE_ALL_MONEY = "purchase_all_money";

    /**
     * Select pair whose id field is named purchase_money_type_NAMEID, not _ID as in the pruchase_
     * pairs; code reading the id must use that name.
     */
    public String purchase_money_type_NAME="";
    public String purchase_money_type_NAMEID="";

    /**
     * Prefix shared by purchase_money_type_NAME and purchase_money_type_NAMEID.
     */
    public static final String PURCHASE_MONEY_TYPE = "purchase_money_type";

    public String purchase_car="";
    public static final String PURCHASE_CAR = "purchase_car";

    /**
     * Five string fields starting empty; amounts and percentages are kept as text, so arithmetic
     * needs parsing first.
     */
    public String purchase_pay_money_date="";
    public String purchase_pay_percent="";
    public String purchase_pay_money_has_sale="";
    public String purchase_pay_money_has_no_sale="";
    public String purchase_pay_money_des="";
    /**
     * Key constants for the five fields above, each equal to its field name.
     */
    public static final String PURCHASE_PAY_MONEY_DATE = "purchase_pay_money_date";
    public static final String PURCHASE_PAY_PERCENT = "purchase_pay_percent";
    public static final String PURCHASE_PAY_MONEY_HAS_SALE = "purchase_pay_money_has_sale";
    public static final String PURCHASE_PAY_MONEY_HAS_NO_SALE = "purchase_pay_money_has_no_sale";
    public static final String PURCHASE_PAY_MONEY_DES = "purchase_pay_money_des";


    /**
     * Separate from purchase_pay_money_date above; the two hold independent values.
     */
    public String purchase_pay_date="";
    public static final String PURCHASE_PAY_DATE = "purchase_pay_date";

    /***
     * 备注
     */
    public String purchase_remark="";
    public static final String PURCHASE_REMARK = "purchase_remark";

}
