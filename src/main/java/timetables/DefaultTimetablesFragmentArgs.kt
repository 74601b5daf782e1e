/*
 * Holds the single required fragmentIntent argument for the timetables fragment and rebuilds it
 * from a Bundle. fromBundle throws IllegalArgumentException when the key is absent or maps to
 * null, so any instance it returns holds a non-null intent.
 */
package timetables

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent

data class DefaultTimetablesFragmentArgs(
  val fragmentIntent: TimetablesFragmentIntent
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DefaultTimetablesFragmentArgs {
      // The class loader is set before reading so the Bundle can unmarshal the
      // TimetablesFragmentIntent class.
      bundle.classLoader = DefaultTimetablesFragmentArgs::class.java.classLoader
      val __fragmentIntent : TimetablesFragmentIntent?
      if (bundle.containsKey("fragmentIntent")) {
        // Only a Parcelable or Serializable type is read with a plain cast; any other type throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(TimetablesFragmentIntent::class.java) ||
            Serializable::class.java.isAssignableFrom(TimetablesFragmentIntent::class.java)) {
          __fragmentIntent = bundle.get("fragmentIntent") as TimetablesFragmentIntent?
        } else {
          throw UnsupportedOperationException(TimetablesFragmentIntent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__fragmentIntent == null) {
          throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
        }
      } else {   throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
      }
      return DefaultTimetablesFragmentArgs(__fragmentIntent)
    }
  }
}
