/*
 * Result listener that the main activity attaches to its result request handler.
 */
package uk.co.pelrevan.android.ui

import android.content.Intent
import requests.RequestHandler

class DefaultMainActivityListener internal constructor() :
    RequestHandler.ResultListener {
    override fun onResult(success: Boolean, result: Intent?) {

    }
}
