/*
 * Wraps a list of OptPoiItem so it can be passed as one object; the list starts empty and the
 * setter keeps the caller's list without copying it.
 */
package com.weltevia.driver.code.bean.event;

import com.weltevia.driver.code.bean.OptPoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiItemListMessageEvent {
    private List<OptPoiItem> optPoiItemList=new ArrayList<>();

    public void setOptPoiItemList(List<OptPoiItem> optPoiItemList) {
        this.optPoiItemList = optPoiItemList;
    }
}
