// Stand-in for AMap navigation's AMapLaneInfo (SDK not served): a navigation report; the code only receives it.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
