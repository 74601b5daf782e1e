/*
 * Holds the quiz question screen's navigation argument and rebuilds it from a Bundle. fromBundle
 * needs the fragmentIntent key to be present with a non-null value, and it throws
 * IllegalArgumentException otherwise. Equality, hashing and toString depend only on that intent.
 */
package app.quiz.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent

@SuppressWarnings("unchecked")
class QuizQuestionFragmentArgs(
  public val fragmentIntent: QuizQuestionFragmentIntent
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as QuizQuestionFragmentArgs

    if (fragmentIntent != other.fragmentIntent) return false

    return true
  }

  override fun hashCode(): Int {
    return fragmentIntent.hashCode()
  }

  override fun toString(): String {
    return "DefaultQuizQuestionFragmentArgs(fragmentIntent=$fragmentIntent)"
  }

  public companion object {
    public fun fromBundle(bundle: Bundle): QuizQuestionFragmentArgs {
      // The class loader is set before any read so that a Parcelable value can be unmarshalled
      // into this app's intent class.
      bundle.setClassLoader(QuizQuestionFragmentArgs::class.java.getClassLoader())
      val __fragmentIntent : QuizQuestionFragmentIntent?
      if (bundle.containsKey("fragmentIntent")) {
        // This tests the declared intent type, not the stored value. The
        // UnsupportedOperationException branch runs only if that type is neither Parcelable nor
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(QuizQuestionFragmentIntent::class.java) ||
              Serializable::class.java.isAssignableFrom(QuizQuestionFragmentIntent::class.java)) {
          // If the key holds a value of some other type, this cast fails with ClassCastException.
          __fragmentIntent = bundle.get("fragmentIntent") as QuizQuestionFragmentIntent?
          if (__fragmentIntent == null) {
            throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(QuizQuestionFragmentIntent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
      }
      return QuizQuestionFragmentArgs(__fragmentIntent)
    }
  }
}
