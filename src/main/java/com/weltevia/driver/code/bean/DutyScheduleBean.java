package com.weltevia.driver.code.bean;

/**
 * 值班表
 */
public class DutyScheduleBean {
}
