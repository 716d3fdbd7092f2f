/*
 * partialTopic returns topic unchanged; equality and hashing use topic alone.
 */
package fr.ixsadex.rest.model

/**
 * A subscribed vigilance topic; the subscriber gets the level's label followed by partialTopic.
 */
data class VigilanceFcm(val topic: String) {
    val partialTopic: String
        get() = topic
}
