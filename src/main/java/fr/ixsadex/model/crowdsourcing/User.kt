package fr.ixsadex.model.crowdsourcing

/**
 * Credentials typed in the login and signup forms.
 */
data class User(val email: String, val password: String)
