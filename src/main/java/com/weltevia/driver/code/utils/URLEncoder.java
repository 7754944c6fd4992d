/*
 * Wraps java.net.URLEncoder form encoding, where a space becomes +; an unsupported charset name
 * prints a stack trace and yields an empty string instead of throwing.
 */
package com.weltevia.driver.code.utils;

import java.io.UnsupportedEncodingException;

public final class URLEncoder {

    public static String encode(String source, String charset) {
        try {
            return java.net.URLEncoder.encode(source,charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encodeWithUtf8(String source) {
        return encode(source,"UTF-8");
    }
}
