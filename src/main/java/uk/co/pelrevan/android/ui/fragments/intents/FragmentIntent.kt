/*
 * Joins AppEntity and FragmentIntentSource, requiring fragmentIntent to return a FragmentIntent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import sources.FragmentIntentSource

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

/**
 * Interface for fragment launch intents
 */
@Keep
interface FragmentIntent : AppEntity, FragmentIntentSource {

    override val fragmentIntent: FragmentIntent
}
