package fr.ixsadex.model.crowdsourcing

/**
 * The credentials of an observations account: its email (also its user name) and password.
 */
data class User(val email: String, val password: String)
