/*
 * Holds one picker album; the picker fills photoList through the live list getPhotoList returns
 * and flips isSelected so that the album on show is marked.
 */
package com.weltevia.driver.code.utils;

import com.weltevia.driver.code.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the photo picker: its name, its pictures, and whether it is the album shown.
 */
public class PhotoFolder {

    private String name;
    /**
     * Created empty, so getPhotoList never returns null and callers can add to it directly.
     */
    private List<Photo> photoList = new ArrayList<>();
    private boolean isSelected;

    public PhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
