/*
 * Abstract navigation fragment that adds nothing to BaseNaviFragment.
 */
package com.weltevia.driver.core.base;

import com.weltevia.driver.amap.navi.base.navi.BaseNaviFragment;

public abstract class MeBaseNaviFragment extends BaseNaviFragment {
}
