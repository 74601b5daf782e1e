/*
 * Holds one required ImagePreviewAlertDialogFragmentIntent rebuilt from a Bundle entry named
 * "fragmentIntent". fromBundle sets the class loader, tests the key, tests the declared type, and
 * finally casts the value. Each failure throws its own exception: IllegalArgumentException for a
 * missing key or a null value, and UnsupportedOperationException for an unsupported type.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.ImagePreviewAlertDialogFragmentIntent

data class DefaultImagePreviewAlertDialogFragmentArgs(
    val fragmentIntent: ImagePreviewAlertDialogFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultImagePreviewAlertDialogFragmentArgs {
            // Assigned before reading so the Bundle can instantiate the intent's class with this
            // app's loader.
            bundle.classLoader =
                    DefaultImagePreviewAlertDialogFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: ImagePreviewAlertDialogFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                // Checked against the declared class, not the runtime value, so the outcome is the
                // same on every call.
                if (Parcelable::class.java.isAssignableFrom(ImagePreviewAlertDialogFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(ImagePreviewAlertDialogFragmentIntent::class.java)
                ) {
                   // A present key holding null fails here, separately from the missing-key case
                   // below.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as ImagePreviewAlertDialogFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                            ImagePreviewAlertDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultImagePreviewAlertDialogFragmentArgs(__fragmentIntent)
        }
    }
}
