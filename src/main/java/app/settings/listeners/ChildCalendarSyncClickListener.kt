/*
 * Click handler that navigates to the child calendar sync screen through the fragment's navigator;
 * clicks are ignored while the fragment is not added or has no navigator.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.ChildCalendarSyncFragment
import uk.co.pelrevan.android.ui.fragments.intents.ChildCalendarSyncFragmentIntent

class ChildCalendarSyncClickListener(private val fragment: ChildCalendarSyncFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.navigator?.navigateTo(ChildCalendarSyncFragmentIntent())
        }
    }

}
