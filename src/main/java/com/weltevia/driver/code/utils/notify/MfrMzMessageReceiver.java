/*
 * Empty subclass that exposes the push library's MeizuPushReceiver under this app's own package.
 */
package com.weltevia.driver.code.utils.notify;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
