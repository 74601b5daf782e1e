/*
 * Toggles an item's favourite state on click by passing the extracted item and the negation of its
 * current flag to updateItem.
 */
package listeners

import android.view.View
import app.myclasses.parcel.FavouriteMyClassItem
import app.navigation.args.FragmentContract
import app.ui.listeners2.BaseClickListener

class FavouriteClickListener constructor(
        private val fragment: FragmentContract,
        private val model: FavouriteMyClassItem
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.eventsRepository.updateItem(model.extract(), !model.isFavourite)
    }
}
