/*
 * Holds the one required navigation argument, a FensaDexFragmentIntent, and rebuilds it from a
 * Bundle. fromBundle throws IllegalArgumentException if the key is absent or its value is null. It
 * throws UnsupportedOperationException if the intent type is neither Parcelable nor Serializable.
 */
package app.classes.ui

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent

public data class FensaDexFragmentArgs(public val fragmentIntent: FensaDexFragmentIntent) {
	public override fun toString(): String {
		return "DefaultFensaDexFragmentArgs(fragmentIntent=" + this.fragmentIntent + ")"
	}

	public companion object {
		public fun fromBundle(bundle: Bundle): FensaDexFragmentArgs {
			// The bundle needs the app's class loader to unparcel the app-defined intent class
			// stored under the key.
			bundle.setClassLoader(FensaDexFragmentArgs::class.java.getClassLoader())
			if (bundle.containsKey("fragmentIntent") == false) throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			if (Parcelable::class.java.isAssignableFrom(FensaDexFragmentIntent::class.java) || Serializable::class.java.isAssignableFrom(FensaDexFragmentIntent::class.java)) {
				val fragmentIntent: FensaDexFragmentIntent = (bundle.get("fragmentIntent") as FensaDexFragmentIntent?) ?: throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				return FensaDexFragmentArgs(fragmentIntent)
			}
			throw UnsupportedOperationException(FensaDexFragmentIntent::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
		}
	}
}
