/*
 * On click, clears the selected item, resets the refreshing flag and rebuilds the options menu,
 * then opens the model's extracted item after a delay.
 */
package listeners

import android.view.View
import app.myclasses.parcel.FavouriteMyClassItem
import app.navigation.args.FragmentContract
import app.ui.listeners2.BaseClickListener

class DelayedRefreshClickListener constructor(
        private val fragment: FragmentContract,
        private val model: FavouriteMyClassItem
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.eventsRepository.setSelectedItem(null)
        // the presenter keeps the selection mode (the inactive mode's menu) in its refreshing flag
        fragment.eventsRepository.setRefreshing(false)

        fragment.activity?.also {
            it.invalidateOptionsMenu()
        }

        // After 500 ms the fragment's handler runs postDelayedUpdate, which looks up
        // reasonsRepository only then and does nothing if it is null.
        fragment.handler.postDelayed({ postDelayedUpdate() }, 500)
    }

    private fun postDelayedUpdate() {
        fragment.reasonsRepository?.openItem(model.extract())
    }
}
