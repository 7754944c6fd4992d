/*
 * Request body carrying a mobile number and a captcha verification parameter for sending a code.
 */
package com.weltevia.driver.code.bean;

public class SendCodeBean {

    public String mobile;
    public String captchaVerifyParam;

    public SendCodeBean(String mobile,String captchaVerifyParam) {
        this.mobile=mobile;
        this.captchaVerifyParam=captchaVerifyParam;
    }
}
