/*
 * Wraps one list of MonthScheduledBusNoGrawInfo behind a getter and setter. The list is null until
 * setLineList stores one, and the setter keeps the reference it is given.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class MonthScheduledBusNoGrawBean implements Serializable {

     private List<MonthScheduledBusNoGrawInfo> lineList;

    public List<MonthScheduledBusNoGrawInfo> getLineList() {
        return lineList;
    }

    public void setLineList(List<MonthScheduledBusNoGrawInfo> lineList) {
        this.lineList = lineList;
    }
}
