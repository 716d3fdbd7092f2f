/*
 * Exposes an instance of type T together with an integer height.
 */
package fr.ixsadex.fragment

interface Instantiable<T> {

    val instance: T
    val height: Int
}
