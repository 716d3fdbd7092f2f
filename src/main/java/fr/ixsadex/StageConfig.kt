/*
 * Builds every service URL by appending a fixed path to one base read at first use, so changing
 * the property moves all the services together.
 */
package fr.ixsadex

/**
 * Base URLs of the app's web services. They all hang under one base, read from the
 * "stage.base.url" setting (a system property), which points at this machine by default.
 */
object StageConfig {
    private val BASE_URL: String = System.getProperty("stage.base.url") ?: "http://localhost:8080/"

    val WSFT_BASE_URL = BASE_URL + "wsft/"
    val RPCACHE_BASE_URL = BASE_URL + "rpcache/"
    val LEGACY_BASE_URL = BASE_URL + "meteonet/temps/"
    val MEDPF_BASE_URL = BASE_URL + "medpf/"
    val CROWDSOURCING_END_POINT = BASE_URL + "crowdsourcing/"
    val CROWD_API_BASE_URL = BASE_URL + "crowd-api/v2/"
    val PARSE_SERVER_URL = BASE_URL + "parse/"
    val VENDOR_LIST_BASE_URL = BASE_URL + "vendorlist/"
}
