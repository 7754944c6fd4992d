/*
 * Upload clean-up entry point; deleteDirWihtFile passes straight to PhotoUtils, so both delete
 * files the same way.
 */
package com.weltevia.driver.code.utils;

import java.io.File;

/**
 * Clean-up after an upload: the local copy that was sent is removed.
 */
public class UpFileUtils {

    /**
     * Deletes a file, or a folder with everything in it. A null or missing file is ignored.
     */
    public static void deleteDirWihtFile(File file) {
        PhotoUtils.deleteDirWihtFile(file);
    }
}
