/*
 * Carries one required DatePickerDialogFragmentIntent, rebuilt from a Bundle by fromBundle. The
 * method reads the "fragmentIntent" entry after pointing the Bundle at this class's loader. It
 * throws rather than returning when the key is missing, the declared type is neither Parcelable
 * nor Serializable, or the stored value is null.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.DatePickerDialogFragmentIntent

data class DefaultDatePickerDialogFragmentArgs(
    val fragmentIntent: DatePickerDialogFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultDatePickerDialogFragmentArgs {
            // Needed before get so a custom Parcelable stored in the Bundle can be instantiated.
            bundle.classLoader = DefaultDatePickerDialogFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: DatePickerDialogFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                // This test depends only on the declared intent type, so it gives the same answer
                // on every call.
                if (Parcelable::class.java.isAssignableFrom(DatePickerDialogFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(DatePickerDialogFragmentIntent::class.java)
                ) {
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as DatePickerDialogFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            DatePickerDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // A missing key always ends here, since the argument has no default.
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultDatePickerDialogFragmentArgs(__fragmentIntent)
        }
    }
}
