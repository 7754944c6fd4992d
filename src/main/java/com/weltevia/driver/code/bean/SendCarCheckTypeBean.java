/*
 * Inspection item with an id, a name and a check result code, all set once through the
 * constructor.
 */
package com.weltevia.driver.code.bean;

//检查项目 修改类型
public class SendCarCheckTypeBean {
    public String id;
    public int checkType;//1是正常 2是异常 3是维修 4是更换
    public String name;

    public SendCarCheckTypeBean(String id, String name, int checkType) {
        this.id = id;
        this.name = name;
        this.checkType = checkType;
    }
}
