package app.home

/**
 * The home presenter as its implementation sees it: the home presenter contract, plus whether it is
 * ready, a reload with the access ids it holds, and the dashboard it shows once its data is in.
 */
interface HomePresenterContract : HomePresenter {

    fun isReady(): Boolean

    fun reload()

    fun showDashboard()

    /**
     * A retry reloads with the access ids this presenter holds.
     */
    override fun retry() {
        reload()
    }

    /**
     * The dashboard is this presenter's published state: each value its delegates set shows it
     * once this presenter is ready.
     */
    override fun publishState() {
        if (isReady()) {
            showDashboard()
        }
    }
}
