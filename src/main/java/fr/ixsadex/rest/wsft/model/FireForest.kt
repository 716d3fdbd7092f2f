/*
 * Holds a single nullable url, declared var so it can be reassigned after creation.
 */
package fr.ixsadex.rest.wsft.model

data class FireForest(
    var url: String?
)
