/*
 * Turns a navigation argument Bundle into a DefaultParentDashboardFragmentArgs whose one field is
 * the ParentDashboardFragmentIntent stored under "fragmentIntent"; nothing else is read from the
 * bundle, and every failure path throws instead of returning null.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent
import java.io.Serializable

data class DefaultParentDashboardFragmentArgs(
    val fragmentIntent: ParentDashboardFragmentIntent
) {
    companion object {
        /**
         * The untyped Bundle.get is deprecated on newer API levels, hence the suppression; the
         * cast below supplies the type.
         */
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultParentDashboardFragmentArgs {
            bundle.classLoader = DefaultParentDashboardFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ParentDashboardFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(ParentDashboardFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(ParentDashboardFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Casting to the nullable type first lets an explicitly stored null reach the elvis
            // branch instead of failing the cast.
            val fragmentIntent =
                bundle.get("fragmentIntent") as ParentDashboardFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultParentDashboardFragmentArgs(fragmentIntent)
        }
    }
}
