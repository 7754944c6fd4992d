/*
 * Abstract subclass of BaseNaviFragment that declares no members of its own.
 */
package com.weltevia.driver.code.base;

import com.weltevia.driver.amap.navi.base.navi.BaseNaviFragment;

public abstract class MeBaseNaviFragment extends BaseNaviFragment {
}
