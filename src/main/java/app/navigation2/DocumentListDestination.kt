/*
 * Exposes a wrapped fragment intent as a destination: the mode passed in, a direction built afresh
 * from the intent on each read, and a constant fragment id.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent

class DocumentListDestination(private val fragmentIntent: DocumentListFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toDocumentListFragment(this.fragmentIntent)
    override val position get() = IdRes.documentListFragment
}
