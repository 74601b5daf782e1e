/*
 * Maps a Profile to the document list intent for that profile: its id becomes the data-access id,
 * its avatar URL the toolbar image, and navigation replaces the feed.
 */
package com.priritec.documents.ui.fragments

import app.navigation2.DataAccessNavArgs
import app.navigation2.FeedUpdateMode
import destinations.Account2
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent

internal object DocumentListIntentMapper : (Profile) -> Account2 {

    override fun invoke(it: Profile): Account2 =
        DocumentListFragmentIntent(
            navigationArguments = DataAccessNavArgs(dataAccessId = it.id),
            toolbarImageUrl = it.userAvatarImageUrl,
            navType = FeedUpdateMode.REPLACE
        )
}
