/*
 * Splits the login screen into a View, which shows the method choice, mail login or account
 * creation and reports errors by string resource id through errorMail, errorPassword and info, and
 * a Presenter that validates input and decides which of those views to show.
 */
package fr.ixsadex.mvp.login

interface LogInContract {

  interface View {
    var presenter: Presenter

    fun showProgressBar()

    fun hideProgressBar()

    fun errorMail(error: Int)

    fun errorPassword(error: Int)

    fun showLoginMethodView()

    fun showLoginWithMailView()

    fun showCreateAccountView()

    fun hideView()

    fun info(textRes: Int)
  }

  interface Presenter {

    fun loginWithMail()

    fun createAccount()

    fun close()

    fun onBackPressed(): Boolean

    fun retrievePassword(mail: String)

    fun validateLogin(mail: String, password: String)

    fun validateCreateAccount(mail: String, password: String, confirmPassword: String)
  }
}
