package com.weltevia.driver.code.bean;

/**
 * 行程评价
 */
public class TripCommentBean {
}
