/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.weltevia.driver.code.bean;

public class TestSocketJson {
}
