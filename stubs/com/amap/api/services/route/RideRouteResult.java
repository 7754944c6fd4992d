// Stand-in for AMap's RideRouteResult (search service not served): never produced, as no ride route is searched.
package com.amap.api.services.route;

public class RideRouteResult {
}
