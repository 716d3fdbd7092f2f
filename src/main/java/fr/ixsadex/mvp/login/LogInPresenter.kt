/*
 * Drives the login screen by pairing each navigation call with a view and a matching viewState,
 * which onBackPressed reads to step back from a form to the method choice and then to closed. Mail
 * login and account creation check input locally, show the progress bar and hand off to the
 * UserService, whose callback goes through onLoginDone to close the screen or set field errors.
 * Password reset calls ParseUser directly instead of the service.
 */
package fr.ixsadex.mvp.login

import com.parse.ParseUser

import fr.ixsadex.R
import fr.ixsadex.model.crowdsourcing.User
import fr.ixsadex.service.user.ParseUserService
import fr.ixsadex.service.user.UserService
import fr.ixsadex.service.user.UserServiceExceptionCore
import fr.ixsadex.util.MFLog
import fr.ixsadex.util.checkIsCorrectMail
import fr.ixsadex.util.checkIsCorrectPassword

class LogInPresenter(
  private val view: LogInContract.View,
  private val userService: UserService = ParseUserService
) : LogInContract.Presenter {

  /**
   * Starts CLOSED, so a back press before anything is shown returns false and is left to the
   * caller.
   */
  private var viewState: ViewState = ViewState.CLOSED

  override fun loginWithMail() {
    view.showLoginWithMailView()
    viewState = ViewState.LOGIN_MAIL
  }

  fun chooseLoginMethod() {
    view.showLoginMethodView()
    viewState = ViewState.CHOOSE_LOGIN
  }

  override fun createAccount() {
    view.showCreateAccountView()
    viewState = ViewState.CREATE_ACCOUNT
  }

  override fun close() {
    view.hideView()
    viewState = ViewState.CLOSED
  }

  /**
   * Returns true when the press was consumed; from LOGIN_MAIL it takes two presses to reach
   * CLOSED, and a third returns false.
   */
  override fun onBackPressed(): Boolean {
    view.hideProgressBar()
    return when (viewState) {
      ViewState.CREATE_ACCOUNT, ViewState.LOGIN_MAIL -> {
        chooseLoginMethod()
        true
      }
      ViewState.CHOOSE_LOGIN -> {
        close()
        true
      }
      ViewState.CLOSED -> false
    }
  }

  override fun retrievePassword(mail: String) {
    if (checkIsCorrectMail(mail)) {
      // Runs asynchronously; the callback's exception alone decides between an error on the mail
      // field and an info message.
      ParseUser.requestPasswordResetInBackground(
        mail
      ) { e ->
        if (e != null) {
          MFLog.e(e.message)
          view.errorMail(R.string.unknown_error)
        } else {
          view.info(R.string.request_password_sent)
        }
      }
    } else {
      view.errorMail(R.string.incorrect_mail)
    }
  }

  override fun validateLogin(mail: String, password: String) {
    if (checkIsCorrectMail(mail)) {
      val user = User(mail, password)
      view.showProgressBar()
      // The progress bar stays up until onLoginDone hides it; the password format is not checked
      // for login.
      userService.loginBackground(user) { succeed, e ->
        onLoginDone(succeed, e)
      }
    } else {
      view.errorMail(R.string.incorrect_mail)
    }
  }

  /**
   * Also receives sign-up results; success closes the whole screen, failure keeps it open with
   * field errors.
   */
  fun onLoginDone(succeed: Boolean, e: UserServiceExceptionCore?) {
    view.hideProgressBar()
    if (succeed) {
      close()
    } else {
      handleErrorLogin(e)
    }
  }

  // Maps the user service error codes to the messages shown on the form
  private fun handleErrorLogin(e: UserServiceExceptionCore?) {
    // A null exception and unlisted codes both reach else and mark both fields.
    when (e?.code) {
      20 -> view.errorMail(R.string.account_already_exist)
      40, 10 -> view.errorMail(R.string.account_not_found)
      50, 60 -> view.errorPassword(R.string.invalid_password)
      70 -> {
        view.errorMail(R.string.connection_failed)
        view.errorPassword(R.string.connection_failed)
      }
      else -> {
        view.errorMail(R.string.unknown_error)
        view.errorPassword(R.string.unknown_error)
      }
    }
  }

  override fun validateCreateAccount(mail: String, password: String, confirmPassword: String) {
    // Stops at the first failing check, in order mail, confirmation, format, so mismatched
    // passwords are reported even when the format is also wrong.
    when {
      !checkIsCorrectMail(mail) -> view.errorMail(R.string.incorrect_mail)
      password != confirmPassword -> view.errorPassword(R.string.confirmation_password_different)
      !checkIsCorrectPassword(password) -> view.errorPassword(R.string.wrong_password_format)
      else -> {
        val user = User(mail, password)
        view.showProgressBar()
        userService.signupBackground(user) { succeed, e ->
          onCreateAccountDone(succeed, e)
        }
      }
    }
  }

  /**
   * Shares login handling, so a sign-up that fails with code 20 shows account_already_exist on the
   * mail field.
   */
  fun onCreateAccountDone(succeed: Boolean, e: UserServiceExceptionCore?) {
    onLoginDone(succeed, e)
  }

  private enum class ViewState {
    CHOOSE_LOGIN, LOGIN_MAIL, CREATE_ACCOUNT, CLOSED
  }
}
