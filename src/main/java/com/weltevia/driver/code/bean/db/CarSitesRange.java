package com.weltevia.driver.code.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * An entry of CarSitesRangeS.list. No caller reads or writes a column of it.
 */
public class CarSitesRange extends LitePalSupport {
}
