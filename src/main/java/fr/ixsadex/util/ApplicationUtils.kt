package fr.ixsadex.util

import android.content.Context
import fr.ixsadex.MeteoFranceApplication

/**
 * The running Application's Context, read on each access: one per process on a device, a new one
 * per test when a host runs several in one JVM.
 */
val appContext: Context get() = MeteoFranceApplication.getContext()
