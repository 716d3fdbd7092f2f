/*
 * Turns a domain User into a ParseUser ready for signup, and turns a Parse error into one of the
 * shared descriptors held by UserServiceExceptionFactory; neither method keeps any state.
 */
package fr.ixsadex.service.user

import com.parse.ParseException
import com.parse.ParseUser
import fr.ixsadex.model.crowdsourcing.User

/**
 * Convertir objets de services tac <-> domain
 */
class ParseMapper {
    fun map(user: User): ParseUser {
        val parseUser = ParseUser()
        parseUser.email = user.email
        // The email is used as the username too, so the email can be given as the username when
        // logging in.
        parseUser.username = user.email
        parseUser.setPassword(user.password)
        return parseUser
    }

    fun mapException(ex: ParseException?): UserServiceExceptionCore {
        // A null exception has a null code, which matches no branch and so gives UNKNOWN, as does
        // any code not listed.
        return when (ex?.code) {
            205 -> UserServiceExceptionFactory.ACCOUNT_NOT_FOUND.exception
            // Parse's object-not-found code is reported as bad credentials, not as a missing
            // account.
            ParseException.OBJECT_NOT_FOUND -> UserServiceExceptionFactory.INVALID_PASSWORD_USERNAME.exception
            ParseException.USERNAME_MISSING -> UserServiceExceptionFactory.USERNAME_MISSING.exception
            ParseException.PASSWORD_MISSING -> UserServiceExceptionFactory.PASSWORD_MISSING.exception
            ParseException.USERNAME_TAKEN -> UserServiceExceptionFactory.ACCOUNT_ALREADY_EXIST.exception
            ParseException.CONNECTION_FAILED -> UserServiceExceptionFactory.CONNECTION_FAILED.exception
            ParseException.INVALID_SESSION_TOKEN -> UserServiceExceptionFactory.EXPIRED_SESSION.exception
            else -> UserServiceExceptionFactory.UNKNOWN.exception
        }
    }
}
