/*
 * Fixed set of user-service errors, each holding one shared UserServiceExceptionCore with a
 * numeric code and a message; ParseMapper picks entries from Parse error codes.
 */
package fr.ixsadex.service.user

/**
 * Les exceptions du service utilisateur
 */
enum class UserServiceExceptionFactory(val exception: UserServiceExceptionCore) {
    ACCOUNT_NOT_FOUND(UserServiceExceptionCore(10, "Account not found")),
    ACCOUNT_ALREADY_EXIST(UserServiceExceptionCore(20, "Account already exist")),
    USER_NOT_CONNECTED(UserServiceExceptionCore(30, "User not connected")),
    USERNAME_MISSING(UserServiceExceptionCore(40, "Username missing")),
    PASSWORD_MISSING(UserServiceExceptionCore(50, "Password missing")),
    INVALID_PASSWORD_USERNAME(UserServiceExceptionCore(60, "Invalid username/password")),
    CONNECTION_FAILED(UserServiceExceptionCore(70, "Connection timeout")),
    EXPIRED_SESSION(UserServiceExceptionCore(80, "La session \u00e0 expir\u00e9e")),
    /**
     * Code 100 is what ParseMapper returns for a null exception or any Parse code it does not
     * list.
     */
    UNKNOWN(UserServiceExceptionCore(100, "Unknown Exception"))

}
