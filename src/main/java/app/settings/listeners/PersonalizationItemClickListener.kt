/*
 * Applies the clicked personalization item as the current choice: it stores the selection, shows
 * it, sets the navigation index from the item's colour and sends the colour as hex text for the
 * profile.
 */
package app.settings.listeners

import android.view.View
import app.format.ColorFormatter
import app.settings.PersonalizationItemModel
import settingsfragments.PersonalizationSettingsFragment as PersonalizationFragment
import app.ui.listeners2.BaseClickListener

class PersonalizationItemClickListener(
    private val fragment: PersonalizationFragment,
    private val model: PersonalizationItemModel
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val host = fragment.schoolView

        if (host != null) {
            // The extracted item feeds both the stored selection and the displayed one, so the two
            // stay the same.
            val item = model.extract()

            fragment.eventsRepository.setSelection(item)
            fragment.reasonsRepository?.showSelection(item)
            host.setNavigationIndex(model.getColorInt())

            // The colour int is formatted as hex text, with false passed as the second argument to
            // toHexColor.
            val colorHex =
                ColorFormatter().toHexColor(model.getColorInt(), false)

            fragment.reasonsRepository?.updateProfileColor(colorHex)
        }
    }
}
