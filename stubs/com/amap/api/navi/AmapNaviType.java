// Stand-in for AMap's AmapNaviType (navigation SDK not served): the travel mode of a navigation page.
package com.amap.api.navi;

public enum AmapNaviType {
    /**
     * Only DRIVER exists here; the real enum also has walking and riding modes.
     */
    DRIVER
}
