// Stand-in for AMap's BusRouteResult (search service not served): never produced, as no bus route is searched.
package com.amap.api.services.route;

public class BusRouteResult {
}
