/*
 * Server reply wrapper: ret and msg status, server_time, and the tree root in data.
 */
package com.weltevia.driver.code.view.tree;

public class DepartmentBean {

    public DataBean data;
    public int ret;
    public String msg;
    public String server_time;

}
