/*
 * On click, wraps a view intent for the presenter's calendar feed URI in a chooser titled from
 * string resources, and starts it from the fragment's school view; nothing happens when that view
 * is null.
 */
package app.settings.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import app.ui.listeners2.BaseClickListener
import app.settings.fragments.NameFormFragment
import app.navigation4.StringIds

class CalendarChooserClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        openCalendarFeed()
    }

    private fun openCalendarFeed() {
        fragment.schoolView?.let { schoolView ->
            val uri = fragment.presenter.calendarFeedUri
            val chooser = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, uri), schoolView.context.getString(StringIds.calendar_chooser_title)
            )
            try {
                schoolView.startActivity(chooser)
            } catch (anfe: ActivityNotFoundException) {
                // ActivityNotFoundException means no installed app can handle the URI, so the
                // no-app string id is passed to setSelectedTab instead.
                schoolView.setSelectedTab(StringIds.no_app_found, 0)
            }
        }
    }

}
