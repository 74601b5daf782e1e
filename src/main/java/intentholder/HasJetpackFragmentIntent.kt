package intentholder

import destinations.Account2
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

/**
 * A destination shown through the navigation graph: it carries the jetpack fragment intent that
 * the navigator turns into a graph action.
 */
interface HasJetpackFragmentIntent : Account2 {
    val jetpackFragmentIntent: JetpackFragmentIntent
}
