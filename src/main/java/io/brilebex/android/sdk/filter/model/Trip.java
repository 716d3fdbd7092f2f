package io.brilebex.android.sdk.filter.model;

/**
 * A move between two places, as a LocationFilter extracts it from the points and places.
 */
public class Trip {
}
