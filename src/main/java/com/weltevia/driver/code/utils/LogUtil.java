/*
 * Wraps android.util.Log behind one on/off switch. The show methods pass their text through
 * formatJson before logging it. formatJson pretty-prints by scanning characters, not by parsing,
 * so brackets, commas and colons inside string values are indented too.
 */
package com.weltevia.driver.code.utils;

import android.util.Log;

/**
 * 自定义打印日志
 */
public class LogUtil {
    /**
     * Public and mutable: setting it to false silences all three logging methods.
     */
    public static boolean LOGON = true;//日志打印的开关

    public static void show(String infor) {
        if (LOGON) {
            Log.d("PHttp", "\nVolley框架:\n" + formatJson(infor));
        }
    }

    public static void show(String tag, String infor) {
        if (LOGON) {
            Log.d(tag, formatJson(infor));
        }
    }

    /**
     * Logs at error level with the text as given, without formatting.
     */
    public static void showLogE(String tag, String infor) {
        if (LOGON) {
            Log.e(tag, infor);
        }
    }

    /**
     * Depth counts the open brackets. '{', '[' and ',' start a new indented line, and '}' and ']'
     * go on their own line. For example, {"a":1} becomes "{", a newline, a tab, "\"a\": 1", a
     * newline, then "}". Null input gives an empty string.
     */
    static String formatJson(String jsonStr) {
        if (null == jsonStr) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int len = jsonStr.length();
        int number = 0;
        char last = 0;
        for (int i = 0; i < len; i++) {
            char key = jsonStr.charAt(i);
            if (key == '{') {
                number++;
                sb.append(key);
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
            } else if (key == '}') {
                number--;
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
                sb.append(key);
            } else if (key == ',') {
                sb.append(key);
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
            } else if (key == ':') {
                // A space follows a colon only after a closing quote, so key colons get a space
                // and other colons do not.
                if (i > 0 && jsonStr.charAt(i - 1) == '"') {
                    sb.append(key);
                    sb.append(" ");
                } else {
                    sb.append(key);
                }
            } else if (key == '[') {
                number++;
                // An empty "[]" stays on one line. Depth still goes up here and down at ']', so
                // later indentation is unaffected.
                if (i + 1 < len && jsonStr.charAt(i + 1) == ']') {
                    sb.append(key);
                } else {
                    sb.append(key);
                    sb.append("\n");
                    sb.append(getSpaceOrTab(number));
                }
            } else if (key == ']') {
                number--;
                if (last == '[') {
                    sb.append(key);
                } else {
                    sb.append("\n");
                    sb.append(getSpaceOrTab(number));
                    sb.append(key);
                }
            } else {
                sb.append(key);
            }
            last = key;
        }
        return sb.toString();
    }

    /**
     * Returns one tab per level. Zero or a negative depth from unbalanced input gives an empty
     * string.
     */
    static String getSpaceOrTab(int number) {
        StringBuffer sbTab = new StringBuffer();
        for (int i = 0; i < number; i++) {
            sbTab.append('\t');
        }
        return sbTab.toString();
    }
}
