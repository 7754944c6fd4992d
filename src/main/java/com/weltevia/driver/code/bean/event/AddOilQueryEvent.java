/*
 * Carries which fuel tab a query is for and a close tag.
 */
package com.weltevia.driver.code.bean.event;

public class AddOilQueryEvent {
    private Integer tab;//0是加油明细   1是加油汇总
    /**
     * Starts at -1 rather than null, while tab has no default, so getTab can return null.
     */
    private Integer closeTag  = -1;   //保存时   明细选中项  汇总选中项时   关闭

    public Integer getTab() {
        return tab;
    }

    public void setTab(Integer tab) {
        this.tab = tab;
    }

    public Integer getCloseTag() {
        return closeTag;
    }

    public void setCloseTag(Integer closeTag) {
        this.closeTag = closeTag;
    }
}
