package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * One step of an approval timeline, built by the detail screens. apply_type "0" is the
 * submission, higher values the later approvers.
 */
public class ApprovalInfo implements Serializable {

    private String point;
    private String time;
    private String apply_type;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getApply_type() {
        return apply_type;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }
}
