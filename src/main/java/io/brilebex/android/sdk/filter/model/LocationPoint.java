package io.brilebex.android.sdk.filter.model;

/**
 * A location fix, as handed to a LocationFilter.
 */
public class LocationPoint {
}
