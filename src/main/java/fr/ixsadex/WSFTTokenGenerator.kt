/*
 * Lazily makes one random UUID on first use and returns that same string every time after.
 */
package fr.ixsadex

import java.util.UUID

/**
 * The token that the app sends with each call to the forecast services: made once per run.
 */
object WSFTTokenGenerator {
    private val runToken: String by lazy { UUID.randomUUID().toString() }

    fun getToken(): String = runToken
}
