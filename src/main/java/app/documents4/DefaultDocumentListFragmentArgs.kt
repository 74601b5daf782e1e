/*
 * Turns a Bundle into a typed holder for the document list screen's fragmentIntent and compares
 * holders by that value. fromBundle must find the key, the declared type must be Parcelable or
 * Serializable, and the value must be non-null. Otherwise it throws IllegalArgumentException or
 * UnsupportedOperationException instead of returning a holder with no intent.
 */
package app.documents4

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent

class DefaultDocumentListFragmentArgs(val fragmentIntent: DocumentListFragmentIntent) {

  companion object {
    fun fromBundle(bundle: Bundle): DefaultDocumentListFragmentArgs {
      // Uses this class's loader for unparcelling, so app-defined intent classes stored in the
      // bundle can be resolved.
      bundle.classLoader = DefaultDocumentListFragmentArgs::class.java.classLoader
      val __fragmentIntent : DocumentListFragmentIntent?
      if (bundle.containsKey("fragmentIntent")) {
        if (Parcelable::class.java.isAssignableFrom(DocumentListFragmentIntent::class.java) ||
            Serializable::class.java.isAssignableFrom(DocumentListFragmentIntent::class.java)) {
          __fragmentIntent = bundle.get("fragmentIntent") as DocumentListFragmentIntent?
        } else {
          throw UnsupportedOperationException(DocumentListFragmentIntent::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key stored with a null value is rejected here, separately from the missing-key case
        // below.
        if (__fragmentIntent == null) {
          throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
      }
      return DefaultDocumentListFragmentArgs(__fragmentIntent)
    }
  }

  override fun hashCode(): Int {
    return fragmentIntent.hashCode()
  }

  /**
   * Identity is checked first as a shortcut, and any non-holder is unequal. Otherwise only
   * fragmentIntent is compared.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DefaultDocumentListFragmentArgs) return false

    other as DefaultDocumentListFragmentArgs

    if (fragmentIntent != other.fragmentIntent) return false

    return true
  }

  override fun toString(): String {
    return "DefaultDocumentListFragmentArgs" +
            "(fragmentIntent=$fragmentIntent" +
            ")"
  }
}
