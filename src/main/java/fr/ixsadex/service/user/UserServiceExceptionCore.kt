package fr.ixsadex.service.user

/**
 * Les coordonnées d'une exception service utilisateur
 */
data class UserServiceExceptionCore(val code: Int, val message: String) {
    /**
     * An empty companion lets extension functions be declared on UserServiceExceptionCore itself.
     */
    companion object
}
