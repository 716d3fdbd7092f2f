package io.brilebex.android.sdk.filter.model;

/**
 * A place where the user stayed, as a LocationFilter extracts it from the filtered points.
 */
public class Poi {
}
