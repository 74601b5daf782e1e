/*
 * Switches the screen into its refreshing state when an error message ends with tokenExpired.
 */
package app.format

import app.base2.SchoolView

class TokenExpiryHandler : ErrorHandler {
    override fun handleError(appActivity: SchoolView, error: String) {
        if (error.endsWith("tokenExpired")) {
            appActivity.setRefreshing(true)
        }
    }
}
