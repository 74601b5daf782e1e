/*
 * Wraps one required TutorialAlertDialogFragmentIntent, restored from a Bundle entry keyed
 * "fragmentIntent". fromBundle sets the class loader, checks that the key exists and that the
 * declared type is Parcelable or Serializable, then casts the stored value. A missing key, an
 * unsupported type or a null value each throws instead of returning.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.TutorialAlertDialogFragmentIntent

data class DefaultTutorialAlertDialogFragmentArgs(
    val fragmentIntent: TutorialAlertDialogFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultTutorialAlertDialogFragmentArgs {
            // Set first so unparcelling the intent uses this app's class loader and can find its
            // class.
            bundle.classLoader = DefaultTutorialAlertDialogFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: TutorialAlertDialogFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                if (Parcelable::class.java.isAssignableFrom(TutorialAlertDialogFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(TutorialAlertDialogFragmentIntent::class.java)
                ) {
                   // Separates a present-but-null entry from a missing key, which the outer else
                   // handles.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as TutorialAlertDialogFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    // Only reachable if the declared type implements neither interface.
                    throw UnsupportedOperationException(
                            TutorialAlertDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultTutorialAlertDialogFragmentArgs(__fragmentIntent)
        }
    }
}
