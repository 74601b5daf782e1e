/*
 * Wraps a single PromoAlertDialogFragmentIntent recovered from a Bundle by fromBundle. The method
 * points the Bundle at this class's loader and requires the "fragmentIntent" key. It also requires
 * the declared type to be Parcelable or Serializable, then casts the value and turns null into an
 * IllegalArgumentException.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent

data class DefaultPromoAlertDialogFragmentArgs(
    val fragmentIntent: PromoAlertDialogFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultPromoAlertDialogFragmentArgs {
            // Without this, unparcelling the stored intent may not find its class.
            bundle.classLoader = DefaultPromoAlertDialogFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: PromoAlertDialogFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                if (Parcelable::class.java.isAssignableFrom(PromoAlertDialogFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(PromoAlertDialogFragmentIntent::class.java)
                ) {
                   // The cast is to the nullable type so null can reach the elvis check; a value
                   // of another type throws ClassCastException here.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as PromoAlertDialogFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            PromoAlertDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Reached whenever the key is absent; nothing supplies a default.
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultPromoAlertDialogFragmentArgs(__fragmentIntent)
        }
    }
}
