/*
 * Pairwise list helpers comparing each element with its successor.
 */
package fr.ixsadex.util

fun <T, R> List<T>.map2by2(transform: (T, T) -> R): List<R?> {
    // Output keeps the input size, and its last entry is null.
    return this.mapIndexed { index, any ->  if (index + 1 < this.size) transform(any, this[index + 1]) else null }
}

fun <T> List<T>.filter2by2(predicate: (T, T) -> Boolean): List<T> {
    // The last element is always kept.
    return this.filterIndexed { index, any -> if (index + 1 < this.size) predicate(any, this[index + 1]) else true }
}
