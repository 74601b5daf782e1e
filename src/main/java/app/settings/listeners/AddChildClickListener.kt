/*
 * Click handler that opens the add-child screen through the host fragment's navigator, but only
 * while the fragment is added; a null navigator silently skips navigation.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.AddChildHostFragment
import uk.co.pelrevan.android.ui.fragments.intents.AddChildFragmentIntent

class AddChildClickListener(private val fragment: AddChildHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.navigator?.navigateTo(AddChildFragmentIntent())
        }
    }

}
