package com.weltevia.driver.code.bean;

/**
 * Holds one enterprise option as a name, an id and a selected flag, all set by the only
 * constructor.
 */
public class EnterpriseChoiceBean
{

    public String name = "";
    public String enterPriseId = "";
    public boolean isSelect;

    public EnterpriseChoiceBean(String name, String id, boolean isSelect)
    {
        this.name = name;
        this.isSelect = isSelect;
        this.enterPriseId = id;

    }
}
