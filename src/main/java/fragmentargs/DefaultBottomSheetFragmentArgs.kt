/*
 * Holds the single required BottomSheetFragmentIntent taken from a Bundle under "fragmentIntent".
 * fromBundle runs its steps in order: set the class loader, confirm the key, confirm the type is
 * Parcelable or Serializable, then read, cast and null-check, throwing at the first step that
 * fails.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent

data class DefaultBottomSheetFragmentArgs(
    val fragmentIntent: BottomSheetFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultBottomSheetFragmentArgs {
            // Set ahead of the read so unparcelling can load the intent's class from this app.
            bundle.classLoader = DefaultBottomSheetFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: BottomSheetFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                if (Parcelable::class.java.isAssignableFrom(BottomSheetFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(BottomSheetFragmentIntent::class.java)
                ) {
                   // Null and wrong-type values are handled differently: null gives
                   // IllegalArgumentException, and another type gives a ClassCastException from
                   // the cast.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as BottomSheetFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            BottomSheetFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Reached only when the key is absent; no default value is substituted.
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultBottomSheetFragmentArgs(__fragmentIntent)
        }
    }
}
