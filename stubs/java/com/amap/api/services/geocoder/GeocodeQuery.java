// Stand-in for AMap search SDK's GeocodeQuery (com.amap.api.services.geocoder.GeocodeQuery): a forward geocoding
// request for a place name.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    /** city would narrow the SDK's search; the places file is small enough to search whole, so it is not used. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
