/*
 * Gives every error handler a showDialog that does nothing by default.
 */
package app.analytics3

import android.app.Activity

abstract class BaseListener : ErrorHandler {

    override fun showDialog(activity: Activity ) {
    }
}
