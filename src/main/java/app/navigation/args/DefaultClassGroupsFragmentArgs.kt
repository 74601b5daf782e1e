/*
 * Rebuilds this fragment's navigation arguments from a Bundle and requires a non-null
 * MyClassesFragmentIntent stored under the "fragmentIntent" key.
 */
package app.navigation.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.MyClassesFragmentIntent

data class DefaultClassGroupsFragmentArgs(
    val fragmentIntent: MyClassesFragmentIntent
) {
    companion object {
        fun fromBundle(bundle: Bundle): app.navigation.args.DefaultClassGroupsFragmentArgs {
            // The Bundle's class loader is set to this class's loader so the app's own Parcelable
            // or Serializable types can be read back from it.
            bundle.classLoader = DefaultClassGroupsFragmentArgs::class.java.classLoader

            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }

            // This checks the class, not the stored value, so it gives the same outcome on every
            // call.
            if (!Parcelable::class.java.isAssignableFrom(MyClassesFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(MyClassesFragmentIntent::class.java)) {
                throw UnsupportedOperationException(
                    "${MyClassesFragmentIntent::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            
            // A value of another type fails this cast with ClassCastException; a key that is
            // present but holds null reaches the check below.
            val fragmentIntent = bundle["fragmentIntent"] as MyClassesFragmentIntent?
            if (fragmentIntent == null) {
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            }
            
            return app.navigation.args.DefaultClassGroupsFragmentArgs(fragmentIntent)
        }
    }
}
