/*
 * One-way conversion from K to V that may throw IOException or ParseException.
 */
package fr.ixsadex.mapper

import java.io.IOException
import java.text.ParseException

interface Mapper<K, V> {
    @Throws(IOException::class, ParseException::class)
    fun map(input: K): V
}
