package format

/**
 * Class names of the app's screens, for intents that name their target by string.
 */
object ActivityClasses {

    /** The main shell, which routes the signed-in user to their home screen. */
    fun main(): String = "uk.co.pelrevan.android.ui.DefaultMainActivity"
}
