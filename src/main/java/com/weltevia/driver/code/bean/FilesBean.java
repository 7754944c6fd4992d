/*
 * A serializable pair of a file's address and its display name.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class FilesBean implements Serializable {
    /**
     * 地址
     */
    public String url;
    /**
     * 名称
     */
    public String name;

}
