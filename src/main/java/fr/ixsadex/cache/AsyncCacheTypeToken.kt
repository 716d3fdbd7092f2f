/*
 * Declares a Gson TypeToken subclass capturing Any, visible only within this file.
 */
package fr.ixsadex.cache

import com.google.gson.reflect.TypeToken

private class AsyncCacheTypeToken : TypeToken<Any>()
