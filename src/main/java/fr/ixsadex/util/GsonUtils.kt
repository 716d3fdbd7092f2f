package fr.ixsadex.util

import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type

/**
 * Common extensions related to [Gson] handling
 */

/**
 * Convert a [serialized] object using the current Gson to the write the file [file]
 * @param file The file to write on
 * @param serialized The object to write on file
 */
@Throws(FileNotFoundException::class)
fun <T> Gson.toFile(file: File, serialized: T) {
    // Kotlin's File.writer() encodes UTF-8 and replaces any existing content. use flushes and
    // closes it even if toJson throws.
    file.writer().use {
        toJson(serialized, it)
    }
}

/**
 * Retrieve a parsed object from the serialized form from [file]
 * @param file The file to read
 * @param type The typed object to parse
 */
@Throws(FileNotFoundException::class)
fun <T> Gson.fromFile(file: File, type: Type): T = file.reader().use {
    // Gson is not checked against T at this point; a mismatched type only fails where the value is
    // used.
    fromJson(it, type)
}
