/*
 * Serializable type with no fields or methods.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class SetSiteContentBean  implements Serializable {
}
