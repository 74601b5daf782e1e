package format

import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * Names of the app's activities for intents built by class name.
 */
object ActivityClasses {

    @JvmStatic
    fun main(): String = DefaultMainActivity::class.java.name
}
