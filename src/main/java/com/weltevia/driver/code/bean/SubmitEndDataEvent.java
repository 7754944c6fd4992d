/*
 * Event carrying an end date, a process instance id and a flag for whether it concerns car info,
 * all set in the constructor.
 */
package com.weltevia.driver.code.bean;

//是 到达目的地 id
//否 取消到达目的地 id
public class SubmitEndDataEvent {


    public String endDate;
    public String processInstanceId;
    public boolean isCarInfoType;

    public SubmitEndDataEvent(String endDate,boolean isCarInfoType,String processInstanceId){
        this.endDate=endDate;
        this.isCarInfoType=isCarInfoType;
        this.processInstanceId=processInstanceId;
    }

}
