/*
 * Turns a click on a notice board item into navigation to its details screen. It pairs the events
 * repository's data access id with the event extracted from the item in AnnouncementArgs, then
 * asks the host screen's permissions object to navigate to a details intent built from them.
 */
package app.noticeboard

import android.view.View
import app.announcements.models.AnnouncementItem
import app.ui.listeners2.BaseClickListener
import app.navigation2.AnnouncementArgs
import noticeboard.NoticeBoardFragment
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent

class NoticeBoardClickListener(private val fragment: NoticeBoardFragment, model: AnnouncementItem) :
    BaseClickListener(), View.OnClickListener {
    private val model: AnnouncementItem
    public override fun onClick(view: View) {
        // With no host screen attached, the click is silently ignored.
        val schoolView = fragment.hostScreen ?: return
        val dataAccessId: Long = fragment.getEventsRepository().dataAccessId
        val event = model.extract()
        val args: AnnouncementArgs = AnnouncementArgs(dataAccessId, event)
        val nbdfi: NoticeBoardDetailsFragmentIntent = NoticeBoardDetailsFragmentIntent(args)
        schoolView.getPermissions()?.navigateTo(nbdfi)
    }

    init {
        this.model = model
    }
}
