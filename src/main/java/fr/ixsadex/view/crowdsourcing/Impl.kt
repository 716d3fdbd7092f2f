/*
 * Groups the presenter interfaces of the crowdsourcing views; the one shown here lets a screen
 * open the connection screen.
 */
package fr.ixsadex.view.crowdsourcing

/**
 * Presenter kinds of the crowdsourcing views.
 */
class Impl {

    /**
     * Presenter of a screen that needs a logged-in user: it opens the connection screen.
     */
    interface ConnectedFragmentPresenterImpl {
        fun startConnectionActivity()
    }
}
