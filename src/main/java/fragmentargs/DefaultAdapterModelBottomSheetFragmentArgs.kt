/*
 * Rebuilds a wrapper around one required AdapterModelBottomSheetFragmentIntent from a Bundle keyed
 * by "fragmentIntent". fromBundle sets the class loader, checks the key, checks that the declared
 * type is Parcelable or Serializable, then casts the value and rejects null, so every instance it
 * returns holds a non-null intent.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AdapterModelBottomSheetFragmentIntent

data class DefaultAdapterModelBottomSheetFragmentArgs(
    val fragmentIntent: AdapterModelBottomSheetFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultAdapterModelBottomSheetFragmentArgs {
            // Must come before the read below so the Bundle uses this app's class loader when it
            // unparcels the intent; otherwise a custom Parcelable class may not be found.
            bundle.classLoader = DefaultAdapterModelBottomSheetFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: AdapterModelBottomSheetFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                if (Parcelable::class.java.isAssignableFrom(AdapterModelBottomSheetFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(AdapterModelBottomSheetFragmentIntent::class.java)
                ) {
                   // A key that is present but mapped to null throws here; a value of another type
                   // fails the cast with ClassCastException instead.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as AdapterModelBottomSheetFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            AdapterModelBottomSheetFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultAdapterModelBottomSheetFragmentArgs(__fragmentIntent)
        }
    }
}
