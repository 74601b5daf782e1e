/*
 * Turns a Bundle into typed arguments for the notice board screen. The "fragmentIntent" entry must
 * exist and be a non-null NoticeBoardFragmentIntent; otherwise fromBundle throws instead of
 * falling back to a default.
 */
package noticeboard

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent

data class DefaultNoticeBoardFragmentArgs(
    val fragmentIntent: NoticeBoardFragmentIntent
) {
    companion object {
        fun fromBundle(bundle: Bundle): DefaultNoticeBoardFragmentArgs {
            bundle.classLoader = DefaultNoticeBoardFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            } else {
                // The check runs on the declared class, not on the stored value, so for a given
                // class this branch throws on every call or on none.
                if (!Parcelable::class.java.isAssignableFrom(NoticeBoardFragmentIntent::class.java) && !Serializable::class.java.isAssignableFrom(
                        NoticeBoardFragmentIntent::class.java
                    )
                ) {
                    throw UnsupportedOperationException(NoticeBoardFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null stored under the key throws IllegalArgumentException instead of producing
                // an args object.
                val fragmentIntent = bundle["fragmentIntent"] as NoticeBoardFragmentIntent?
                    ?: throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                return DefaultNoticeBoardFragmentArgs(fragmentIntent)
            }
        }
    }
}
