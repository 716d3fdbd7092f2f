/*
 * Holds an Android Context, by default the one returned by the application class's getContext.
 */
package fr.ixsadex.rest

import android.content.Context

import fr.ixsadex.MeteoFranceApplication

class YoutubeService(
        val context: Context = MeteoFranceApplication.getContext())
