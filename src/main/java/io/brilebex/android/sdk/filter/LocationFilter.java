/*
 * Contract for a three-step pipeline: filter raw location points, extract points of interest from
 * the filtered list, then derive trips from the filtered points and those points of interest.
 */
package io.brilebex.android.sdk.filter;

import io.brilebex.android.sdk.filter.model.Poi;
import io.brilebex.android.sdk.filter.model.Trip;
import io.brilebex.android.sdk.filter.model.LocationPoint;

import java.util.List;

public interface LocationFilter {
    List<LocationPoint> filter(List<LocationPoint> locationPointList);

    List<Poi> extractPoiList(List<LocationPoint> locationPointFilteredList);

    List<Trip> extractTripList(List<LocationPoint> locationPointFilteredList, List<Poi> poiList);
}
