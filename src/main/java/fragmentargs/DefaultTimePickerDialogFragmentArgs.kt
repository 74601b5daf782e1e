/*
 * Holds one required TimePickerDialogFragmentIntent read from a Bundle by fromBundle. The order of
 * steps matters: the class loader is set before the Bundle is read, and the key and type checks
 * run before the cast. Any failure throws instead of yielding an instance with a missing intent.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.TimePickerDialogFragmentIntent

data class DefaultTimePickerDialogFragmentArgs(
    val fragmentIntent: TimePickerDialogFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultTimePickerDialogFragmentArgs {
            // Lets the Bundle load the intent's class when it unparcels the stored value.
            bundle.classLoader = DefaultTimePickerDialogFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: TimePickerDialogFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                // Depends only on the declared type, so it passes or fails the same way for every
                // Bundle.
                if (Parcelable::class.java.isAssignableFrom(TimePickerDialogFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(TimePickerDialogFragmentIntent::class.java)
                ) {
                   // A stored null becomes IllegalArgumentException; a value of the wrong type
                   // becomes ClassCastException.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as TimePickerDialogFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            TimePickerDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultTimePickerDialogFragmentArgs(__fragmentIntent)
        }
    }
}
