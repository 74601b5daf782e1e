/*
 * Rebuilds a screen's argument holder from a Bundle and gives it value semantics. fromBundle reads
 * the single required fragmentIntent entry and wraps it. It throws on a missing key, on a null
 * value, or when the declared type is neither Parcelable nor Serializable. equals, hashCode and
 * toString all depend on that one field only.
 */
package app.documents4

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.DocumentDetailsFragmentIntent

class DefaultDocumentDetailsFragmentArgs(val fragmentIntent: DocumentDetailsFragmentIntent) {

  companion object {
    fun fromBundle(bundle: Bundle): DefaultDocumentDetailsFragmentArgs {
      // Sets the bundle to this class's loader so that stored Parcelable or Serializable values of
      // app classes can be rebuilt when they are read.
      bundle.classLoader = DefaultDocumentDetailsFragmentArgs::class.java.classLoader
      val __fragmentIntent : DocumentDetailsFragmentIntent?
      if (bundle.containsKey("fragmentIntent")) {
        // Tests the declared type, not the stored value, so a stored value of some other type
        // still fails at the cast below with a ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(DocumentDetailsFragmentIntent::class.java) ||
            Serializable::class.java.isAssignableFrom(DocumentDetailsFragmentIntent::class.java)) {
          __fragmentIntent = bundle.get("fragmentIntent") as DocumentDetailsFragmentIntent?
        } else {
          throw UnsupportedOperationException(DocumentDetailsFragmentIntent::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__fragmentIntent == null) {
          throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
      }
      return DefaultDocumentDetailsFragmentArgs(__fragmentIntent)
    }
  }

  override fun hashCode(): Int {
    return fragmentIntent.hashCode()
  }

  /**
   * Two holders are equal exactly when their intents are equal, which keeps this consistent with
   * hashCode above.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DefaultDocumentDetailsFragmentArgs) return false

    other as DefaultDocumentDetailsFragmentArgs

    if (fragmentIntent != other.fragmentIntent) return false

    return true
  }

  override fun toString(): String {
    return "DefaultDocumentDetailsFragmentArgs" +
            "(fragmentIntent=$fragmentIntent" +
            ")"
  }
}
