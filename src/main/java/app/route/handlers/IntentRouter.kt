package app.route.handlers

import android.os.Bundle
import app.base2.MainView

/**
 * Routes the intent that launched a [MainView]: the bundle its screens start from, and the screen
 * opened once the activity is created.
 */
interface IntentRouter {

    fun extractBundle(activity: MainView): Bundle?

    fun handleActivityCreated(activity: MainView)
}
