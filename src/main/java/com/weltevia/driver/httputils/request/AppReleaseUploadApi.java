/*
 * Describes a file upload request to the IMG_UPLOAD path, with the file set through the chained
 * setImage.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.File;

/**
 *    文件上传
 */
public class AppReleaseUploadApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.IMG_UPLOAD;
    }

    // 文件
    private File file;

    /**
     * Returns this so the setter can be chained where the request is built. The file is stored as
     * given, null included.
     */
    public AppReleaseUploadApi setImage(File file) {
        this.file = file;
        return this;
    }
}
