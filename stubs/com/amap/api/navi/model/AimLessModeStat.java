// Stand-in for AMap navigation's AimLessModeStat (SDK not served): a navigation report; the code only receives it.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
