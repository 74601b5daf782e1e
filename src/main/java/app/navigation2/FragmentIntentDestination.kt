package app.navigation2

import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

/**
 * Base for destinations built from a fragment intent. Its depth counts parents, so with a parent
 * at depth 1 this one is at depth 2.
 */
abstract class FragmentIntentDestination(
    private val fragmentIntent: JetpackFragmentIntent
) : SizedFeedItem {

    // One level deeper than the parent destination, or 0 when there is none.
    override val version: Int
        get() = (fragmentIntent.parentLevelFragmentIntent?.destinationArguments?.version ?: -1) + 1
}
