package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * Holds one url, which is null until assigned.
 */
public class ImageUploadBean implements Serializable {

    public String url;
}
