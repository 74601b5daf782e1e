/*
 * Supplies shared defaults for screen intents: zero cache time, no user type, a placeholder
 * header, an empty bottom section and placeholder content, with every profile accepted. Subclasses
 * override only the values that differ.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import app.navigation2.DefaultDestinationInfo
import app.navigation2.EmptyFeedSection
import app.navigation2.FeedContent
import app.navigation2.FeedHeader
import app.navigation2.FeedPlaceholder
import app.navigation2.FeedSection

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType

abstract class JetpackFragmentIntentBase : JetpackFragmentIntent {

    override val cachedAt: Long = 0
    override val userType: UserType? = null
    override val toolbarArguments: FeedHeader? = DefaultDestinationInfo()
    override val bottomViewArguments: FeedSection = EmptyFeedSection()
    override val displayArguments: FeedContent = FeedPlaceholder()
    /**
     * Resolves to the instance itself, so callers that ask for the intent get this object back.
     */
    override val jetpackFragmentIntent: JetpackFragmentIntent by lazy { this }

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?) = true
}
