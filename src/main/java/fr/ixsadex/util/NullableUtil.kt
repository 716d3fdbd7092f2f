/*
 * Null helpers: orFalse treats a null Boolean as false.
 */
package fr.ixsadex.util

fun Any?.isNotNull() = this != null

fun Boolean?.orFalse() = this ?: false
