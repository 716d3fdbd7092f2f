/*
 * Single-method interface that hands a finished result of type T back to a caller.
 */
package fr.ixsadex.util

interface Callback<T> {
  fun onComplete(result: T)
}
