/*
 * Carries one jump tag, set by the constructor, and the four constants give its named values. The
 * constructor always overwrites the empty-string default, so passing null leaves the tag null.
 */
package com.weltevia.driver.code.bean;

public class NotifyBusEvent {
    public final static String JUMP_HOME_SCHEDUAL = "jump_home_schedual";
    public final static String JUMP_HOME_CHARATER = "jump_home_charater";
    public final static String JUMP_WORK = "jump_work";
    public final static String JUMP_CHARATER_ORDER_CAN_ROB = "jump_charater_order_can_rob";
    private String jumpTag = "";

    public NotifyBusEvent(String tag){
        jumpTag = tag;
    }

    public String getJumpTag() {
        return jumpTag;
    }
}
