package com.weltevia.driver.code.bean;

/**
 * 加油提交数据bean
 */
public class RefuelSubmitBean {
}
