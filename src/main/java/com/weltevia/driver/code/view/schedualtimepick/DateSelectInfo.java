/*
 * A plain mutable holder filled through its setters: a title cell uses title and titleContent, a
 * day cell uses ym, day and is_oper, and nothing here keeps the two kinds apart.
 */
package com.weltevia.driver.code.view.schedualtimepick;

/**
 * One cell of the month calendar TimePickUtils builds: either a month title ("2024年05月") or a
 * day with its year-month, day and whether it can be chosen.
 */
public class DateSelectInfo {
    private boolean title;
    private String titleContent;
    /**
     * Defaults to false, so a day cell counts as not choosable unless setIs_oper(true) is called.
     */
    private boolean is_oper;
    private String ym;
    private String day;

    public void setTitle(boolean title) {
        this.title = title;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setIs_oper(boolean is_oper) {
        this.is_oper = is_oper;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
