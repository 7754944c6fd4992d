/*
 * Declares an empty class with no fields or methods.
 */
package com.weltevia.driver.code.utils;

public class FileLoadUtils {
}
