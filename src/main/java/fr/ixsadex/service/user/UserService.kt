/*
 * Contract for reading the current user's email and for login and signup that report their outcome
 * through a callback.
 */
package fr.ixsadex.service.user

import fr.ixsadex.model.crowdsourcing.User

interface UserService {
     fun getMail(): String?
     fun loginBackground(user: User, callback: (success: Boolean, exception: UserServiceExceptionCore?) -> Unit)
     fun signupBackground(user: User, callback: (success: Boolean, exception : UserServiceExceptionCore?) -> Unit)
}
