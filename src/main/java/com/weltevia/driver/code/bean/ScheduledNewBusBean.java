/*
 * Holds one ScheduledNewBusInfo under line_info, a package-private field read and replaced through
 * its getter and setter; the sample above shows the keys that nested object carries.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class ScheduledNewBusBean implements Serializable{

    /**
     * line_info : {"status":20,"pos_id":30,"auth_status":1,"due_time":0,"busline_passenger_id":18467,"id":9157,"current_site_id":0,"has_busline_passenger":1}
     */

    ScheduledNewBusInfo line_info;


    public ScheduledNewBusInfo getLine_info() {
        return line_info;
    }

    public void setLine_info(ScheduledNewBusInfo line_info) {
        this.line_info = line_info;
    }

}
