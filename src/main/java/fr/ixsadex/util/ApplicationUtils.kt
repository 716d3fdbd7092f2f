package fr.ixsadex.util

import android.content.Context
import fr.ixsadex.MeteoFranceApplication

/**
 * Evaluated once, when this file's top-level properties are first accessed; every later read
 * returns that same Context.
 */
val appContext: Context = MeteoFranceApplication.getContext()
