package interactors

/** Runs the card hub flow for its screen. */
interface CardHubInteractor {
    fun start()
}
