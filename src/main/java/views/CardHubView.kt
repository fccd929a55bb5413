package views

/**
 * The card hub screen as its presenters see it. onStart and onStop are the screen's own
 * lifecycle calls.
 */
interface CardHubView {
    fun showProgressDialog()

    fun hideProgressDialog()

    fun showErrorDialog(message: String)

    /** Makes the next return to the screen close it. */
    fun markResumed()

    fun onStart()

    fun onStop()

    fun onReset() {
        markResumed()
    }

    fun showMessage(message: String) {
        showErrorDialog(message)
    }
}
