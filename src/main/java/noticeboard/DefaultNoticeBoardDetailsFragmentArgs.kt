/*
 * Reads the notice board details screen's navigation arguments from a Bundle. A non-null
 * NoticeBoardDetailsFragmentIntent must be stored under "fragmentIntent", and it is wrapped in an
 * immutable data class.
 */
package noticeboard

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent

data class DefaultNoticeBoardDetailsFragmentArgs(
    val fragmentIntent: NoticeBoardDetailsFragmentIntent
) {
    companion object {
        fun fromBundle(bundle: Bundle): DefaultNoticeBoardDetailsFragmentArgs {
            // The class loader must be set before any value is read, so the bundle can resolve
            // app-defined parcelable classes when it unparcels.
            bundle.classLoader = DefaultNoticeBoardDetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(NoticeBoardDetailsFragmentIntent::class.java) && !Serializable::class.java.isAssignableFrom(
                        NoticeBoardDetailsFragmentIntent::class.java
                    )
                ) {
                    throw UnsupportedOperationException(NoticeBoardDetailsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key.
                // A value of another type fails the cast with ClassCastException.
                val fragmentIntent =
                    bundle["fragmentIntent"] as NoticeBoardDetailsFragmentIntent?
                        ?: throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                return DefaultNoticeBoardDetailsFragmentArgs(fragmentIntent)
            }
        }
    }
}
