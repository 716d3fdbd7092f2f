/*
 * A single callback that an adapter calls with the entry the user tapped, typed by the kind of
 * entry.
 */
package com.lanrovo.cmp.adapters;

/**
 * Told which entry of a list (vendor, purpose or feature) the user tapped.
 */
public interface AdapterClickListener<T> {
    void onClick(T entry);
}
