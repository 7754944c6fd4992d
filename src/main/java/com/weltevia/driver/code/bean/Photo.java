/*
 * The path is set once in the constructor and has no setter, so a Photo keeps the path it was made
 * with.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * A picture on the device, by its file path.
 */
public class Photo implements Serializable {

    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
