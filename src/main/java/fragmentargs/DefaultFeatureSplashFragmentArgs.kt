/*
 * Wraps a FeatureSplashFragmentIntent that fromBundle pulls out of a Bundle under the
 * "fragmentIntent" key. Reading happens only after the Bundle's class loader is set and the key
 * and type checks pass. A null value is rejected, so a returned instance is never left without an
 * intent.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.FeatureSplashFragmentIntent

data class DefaultFeatureSplashFragmentArgs(
    val fragmentIntent: FeatureSplashFragmentIntent
) {
    companion object {
        /**
         * Reconstructs arguments passed in through a [Bundle].
         */
        fun fromBundle(bundle: Bundle): DefaultFeatureSplashFragmentArgs {
            // Setting the loader first lets the Bundle resolve the intent's class while
            // unparcelling.
            bundle.classLoader = DefaultFeatureSplashFragmentArgs::class.java.getClassLoader()
            val __fragmentIntent: FeatureSplashFragmentIntent
            if (bundle.containsKey("fragmentIntent")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureSplashFragmentIntent::class.java) ||
                       Serializable::class.java
                            .isAssignableFrom(FeatureSplashFragmentIntent::class.java)
                ) {
                   // The nullable cast lets a stored null reach the elvis and become
                   // IllegalArgumentException; a value of another type throws ClassCastException.
                   __fragmentIntent =
                           bundle.get("fragmentIntent") as FeatureSplashFragmentIntent?
                                   ?: throw IllegalArgumentException(
                                           "Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                } else {
                    // Thrown only if the declared type implements neither interface.
                    throw UnsupportedOperationException(
                            FeatureSplashFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"fragmentIntent\" is missing and " +
                                "does not have an android:defaultValue")
            }
            return DefaultFeatureSplashFragmentArgs(__fragmentIntent)
        }
    }
}
