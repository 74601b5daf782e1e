/*
 * Reads a Bundle back into a single-field data class carrying the InsightDetailsFragmentIntent
 * under "fragmentIntent"; the companion's fromBundle checks the key, the intent type and nullness
 * in that order, throwing at the first failure.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.InsightDetailsFragmentIntent
import java.io.Serializable

data class DefaultInsightDetailsFragmentArgs(
    val fragmentIntent: InsightDetailsFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultInsightDetailsFragmentArgs {
            bundle.classLoader = DefaultInsightDetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            // Checks the declared class, not the stored value, so the outcome is fixed for the
            // build; it throws only if the intent type implements neither Parcelable nor
            // Serializable.
            if (!Parcelable::class.java.isAssignableFrom(InsightDetailsFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(InsightDetailsFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(InsightDetailsFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A value of another type fails the cast with ClassCastException.
            val fragmentIntent =
                bundle.get("fragmentIntent") as InsightDetailsFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultInsightDetailsFragmentArgs(fragmentIntent)
        }
    }
}
