package presenter

/**
 * The content viewer's presenter as its fragment drives it: download progress, printing, and
 * whether the screen is started.
 */
interface PresenterContract {
    fun updateProgress(progress: Int, total: Int)

    fun print()

    fun setEnabled(enabled: Boolean)
}
