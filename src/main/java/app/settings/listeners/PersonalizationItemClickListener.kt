package app.settings.listeners

import android.view.View
import app.format.ColorFormatter
import app.settings.PersonalizationItemModel
import app.settings.fragments.PersonalizationFragment
import app.ui.listeners2.BaseClickListener

/**
 * Selecting a personalization item stores it, shows it, and applies its colour to navigation and
 * the hex label.
 */
class PersonalizationItemClickListener(
    private val fragment: PersonalizationFragment,
    private val model: PersonalizationItemModel
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val host = fragment.hostActivity

        if (host != null) {
            val item = model.extract()

            // Stored before display so the view model and the shown item agree.
            fragment.viewModel.selectedItem = item
            fragment.provider?.showItem(item)
            host.setNavigationIndex(model.colorInt)

            // Passing false to toHexColor selects its other output form.
            val colorHex =
                ColorFormatter().toHexColor(model.colorInt, false)

            fragment.provider?.setColorHex(colorHex)
        }
    }
}
