package app.format

import app.base2.SchoolView

/**
 * Handles a result code that a request ended with, on the activity that shows the screen.
 */
interface ErrorHandler {
    fun handleError(appActivity: SchoolView, error: String)
}
