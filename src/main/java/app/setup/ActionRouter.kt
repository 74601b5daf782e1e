package app.setup

import app.base2.SchoolView

/**
 * A set-up step run for the signed-in user each time the main screen is routed.
 */
abstract class ActionRouter : TaskHandler {

    abstract fun setup(app: SchoolView)

    override fun handleTask(view: SchoolView) {
        setup(view)
    }
}
