/*
 * Callback through which a map page reports a tap on its wind button.
 */
package fr.ixsadex.adapter;

public interface IMapToggle {
    void windTouched();
}
