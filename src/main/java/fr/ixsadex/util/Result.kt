/*
 * Holds either a value or an error. success and error run their block only when exactly their own
 * side is set, and both return this so calls can be chained.
 */
package fr.ixsadex.util

class Result<K, V>(val value: K? = null, val error: V? = null) {

    fun success(block: (K) -> Unit): Result<K, V> {
        if (value != null && error == null)
            block(value)
        return this
    }

    fun error(block: (V) -> Unit): Result<K, V> {
        if (error != null && value == null)
            block(error)
        return this
    }

}
