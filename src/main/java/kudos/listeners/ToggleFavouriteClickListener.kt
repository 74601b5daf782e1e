package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.ClassGroupHost
import app.kudos.items.ClassGroupModel
import app.ui.listeners2.BaseClickListener

/**
 * This listens to the toggles of the favourite button which is a click listener
 */

class ToggleFavouriteClickListener(
    private val fragment: ClassGroupHost,
    private val model: ClassGroupModel
) : BaseClickListener(), OnClickListener {

    //region Listener
    /**
     * This processes the click event when the item view cell is toggled through the favourite button
     * which updates that setting by the model
     */
    override fun onClick(v: View) {
        // The new value is the opposite of the model's current flag. Two quick taps both read the
        // same flag until the model updates.
        fragment.presenter.toggleFavourite(
            group = model.extract(),
            favourite = !model.isFavourite
        )
    }
    //endregion Listener
}
