/*
 * Holds the static credentials for the face service; CollectionSuccessActivity sends apiKey and
 * secretKey as the client id and secret when it requests a token.
 */
package com.weltevia.driver.face;

public class BaiDuFaceConfig {

    public static String apiKey = "YOUR_API_KEY";

    /**
     * License文件名称
     */
    public static String licenseFileName = "idl-license.face-android";

    /**
     * License名称
     */
    public static String licenseID = "YOUR_LICENSE_ID";

    public static String secretKey = "YOUR_SECRET_KEY";
}
