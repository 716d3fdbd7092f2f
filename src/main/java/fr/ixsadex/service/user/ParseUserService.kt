package fr.ixsadex.service.user

import android.preference.PreferenceManager
import com.parse.ParseException
import com.parse.ParseUser
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.model.crowdsourcing.User
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.boolean
import fr.ixsadex.util.int

object ParseUserService : UserService {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext())

    private var legal: Boolean by prefs.boolean(key = "legal_accepted")

    private val mapper: ParseMapper = ParseMapper()
    private fun getParseUser() = ParseUser.getCurrentUser()

    /**
     * Tries email, then username, then two stored string fields; null when no user is logged in.
     */
    override fun getMail(): String? = getParseUser()?.email ?: getParseUser()?.username ?: getParseUser()?.getString("fb_public_profile") ?: getParseUser()?.getString("authData")

    private var scoreLocal: Int by prefs.int(key = "observation_points")

    /**
     * The remote score is used for a logged-in user unless it is 0; otherwise the local score is
     * used. The local value is always written, even when no user is logged in and the remote save
     * is skipped.
     */
    var score: Int
        get() = remoteScore() ?: scoreLocal
        set(value) {
            saveRemoteScore(value)
            scoreLocal = value
        }

    // Un score distant à 0 est remplacé par le score local
    private fun remoteScore() = getParseUser()?.let {
        val score = it.getInt("score")
        if (score == 0) scoreLocal
        else score
    }


    private fun saveRemoteScore(value: Int) {
        getParseUser()?.let {
            it.put("score", value)
            // Fetches the user again after a successful save so the cached object matches the server.
            it.saveInBackground { e ->
                if (e == null) it.fetchInBackground<ParseUser>()
                else MFLog.e(e.message)
            }
        }
    }

    /**
     * Holds the single pending caller; set to null after it is invoked once.
     */
    private var callback: ((Boolean, UserServiceExceptionCore?) -> Unit)? = null

    override fun loginBackground(user: User, callback: (success: Boolean, exception: UserServiceExceptionCore?) -> Unit) {
        // Login replaces any pending callback, so that caller is never answered.
        ParseUserService.callback = callback
        handleLoginBackground(user)
    }

    private fun handleLoginBackground(user: User) {
        ParseUser.logInInBackground(user.email, user.password) { response, exception ->
            if (response != null) triggerSuccess()
            else handleException(exception)
        }
    }

    override fun signupBackground(user: User, callback: (success: Boolean, exception: UserServiceExceptionCore?) -> Unit) {
        // Signup is ignored while a login or signup is pending, and this callback is never called.
        if(ParseUserService.callback != null) return
        ParseUserService.callback = callback
        handleSignupBackground(user)
    }

    private fun handleSignupBackground(user: User) {
        mapper.map(user).signUpInBackground { exception: ParseException? ->
            if (exception == null) triggerSuccess()
            else handleException(exception)
        }
    }

    private fun triggerSuccess() {
        callback?.invoke(true, null)
        callback = null
    }

    /**
     * On an expired session, logout runs before the failure is reported.
     */
    private fun handleException(parseException: ParseException) {
        MFLog.e(parseException.message)
        // Si la session est expirée on déconnecte l'utilisateur (session invalide)
        if (parseException.code == ParseException.INVALID_SESSION_TOKEN) logout()
        triggerFailure(mapper.mapException(parseException))
    }

    private fun triggerFailure(exception: UserServiceExceptionCore) {
        // With no pending callback, the failure is thrown instead of reported.
        if(callback != null) {
            callback?.invoke(false, exception)
        }else {
            throw UserServiceException(exception)
        }

        callback = null
    }

    fun logout() = ParseUser.logOut()
}
