/*
 * Carries a single access_token string, which stays null on a new instance until it is filled.
 */
package com.weltevia.driver.code.bean;

public class GetTokenBean {

    public String access_token;
}
