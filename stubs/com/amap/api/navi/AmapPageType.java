// Stand-in for AMap's AmapPageType (navigation SDK not served): whether a navigation page opens on the route or on guidance.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
