/*
 * Opens the personalization screen by passing a PersonalizationFragmentIntent to the fragment's
 * navigator.
 */
package app.settings.listeners

import android.view.View
import settings.NameFormFragment
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.PersonalizationFragmentIntent

class PersonalizationNavigationClickListener(private val fragment: NameFormFragment) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks on a detached fragment, or one without a navigator, do nothing.
        if (fragment.isAdded) {
            val navigator = fragment.navigator

            if (navigator != null) {
                navigator.navigate(PersonalizationFragmentIntent())
            }
        }
    }
}
