package com.priritec.documents.ui.fragments

import app.navigation2.DataAccessNavArgs
import app.navigation2.FeedUpdateMode
import navigationintents.NavigationIntent
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent

internal object DocumentListIntentMapper : (Profile) -> NavigationIntent {

    /**
     * Replace mode sends the new list for this profile in place of the current one.
     */
    override fun invoke(it: Profile): NavigationIntent =
        DocumentListFragmentIntent(
            dataArgs = DataAccessNavArgs(dataAccessId = it.id),
            icon = it.userAvatarImageUrl,
            updateMode = FeedUpdateMode.REPLACE
        )
}
