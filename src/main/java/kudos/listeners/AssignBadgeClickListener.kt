package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.ListHost
import app.kudos.items.BadgeItemModel
import app.navigation2.BadgeAssignmentArguments
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignBadgeFragmentIntent

/**
 * This is the listener for when the badge item cell is clicked in the list view
 *
 * When the cell is clicked the user is navigated to the assign badge view for a copy of the badge
 */

class AssignBadgeClickListener(
    private val fragment: ListHost,
    private val model: BadgeItemModel
) : BaseClickListener(), OnClickListener {

    //region Listener
    // This is the listener that is hit for when the badge item cell is clicked. This triggers the
    // navigator to open the assign badge view
    override fun onClick(v: View) {
        // The cell's model item is copied into a new Badge, so the next screen does not edit the
        // list's own item.
        val item = model.extract()
        val copy = Badge.createDefault().also {
            // The id is set explicitly as a Long, using the item's id converted to Long.
            it.id = item.id.toLong()
            // consume then copies the remaining fields from the item into the new badge.
            it.consume(item)
        }

        // The arguments for the assign badge view with the copied badge
        val intentArgs = BadgeAssignmentArguments(
            fragment.behaviour().dataAccessId,
            fragment.behaviour().studentIds,
            emptyList(),
            fragment.behaviour().schoolId,
            copy,
            fragment.behaviour().periodId
        )

        // When that is configured then the view can be displayed
        val intent = KudosAssignBadgeFragmentIntent(intentArgs)
        // If there is no navigator the click is dropped without any message.
        fragment.navigator?.navigateTo(intent)
    }
    //endregion
}
