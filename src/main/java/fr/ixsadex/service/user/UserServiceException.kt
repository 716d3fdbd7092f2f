/*
 * Throwable wrapper that takes a UserServiceExceptionCore's message and keeps its code private.
 */
package fr.ixsadex.service.user

class UserServiceException(core: UserServiceExceptionCore) : Exception(core.message){

    private val code = core.code
}
