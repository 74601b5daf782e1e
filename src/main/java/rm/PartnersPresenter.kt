package rm

import androidx.lifecycle.LifecycleOwner
import com.priritec.partners.ui.fragments.models.data.PartnersItem

/**
 * Shows the partners' offers, a progress bar and a message.
 */
interface PartnersPresenter {
    fun start()
    fun lifecycleOwner(): LifecycleOwner
    fun showProgress(shown: Boolean)
    fun showItems(items: List<PartnersItem>)
    fun showError(message: String?)
}
