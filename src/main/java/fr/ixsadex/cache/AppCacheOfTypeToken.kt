/*
 * Declares an internal Gson TypeToken subclass whose captured type argument is Any.
 */
package fr.ixsadex.cache

import com.google.gson.reflect.TypeToken

internal class AppCacheOfTypeToken : TypeToken<Any>()
