package app.verification.presenter

import app.verification3.EmailVerificationMessage

/**
 * The email verification screen's presenter: the contract the fragment drives, plus the messages
 * the remote configuration gives for each verification code, the start that binds the view model's
 * results to the view, and the view update from the current state.
 */
interface Presenter : EmailVerificationContract {

    var remoteMessages: List<EmailVerificationMessage>

    fun start()

    fun unload()

    fun updateView()

    /**
     * The messages handed over by the fragment are the remote messages.
     */
    override fun showItems(data: List<*>) {
        remoteMessages = data.filterIsInstance<EmailVerificationMessage>()
    }

    /**
     * A change of the presenter's state is shown by updating the view.
     */
    override fun publishState() {
        updateView()
    }
}
