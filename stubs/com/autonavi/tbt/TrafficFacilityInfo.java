// Stand-in for AMap navigation's TrafficFacilityInfo (SDK not served): a traffic facility report; the code only receives it.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
