// Stand-in for AMap's GeocodeResult (search service not served): never produced, as forward geocoding has no answer here.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
