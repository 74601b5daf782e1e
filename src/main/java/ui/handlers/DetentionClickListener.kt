/*
 * On a click, reads the detention from the model and opens its details screen. The host's
 * dataAccessId is passed along with it.
 */
package ui.handlers

import android.view.View
import app.dordenex.BookingsHost
import app.navigation2.DetentionArguments
import app.ui.listeners2.BaseClickListener
import detention.CyroNex as AttendanceModel
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent

class DetentionClickListener(
        private val fragment: BookingsHost,
        private val model: AttendanceModel) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val detention = model.extract()
        val intent = DetentionDetailsFragmentIntent(DetentionArguments(fragment.viewModel.dataAccessId, detention))
        // With no navigation controller the click does nothing.
        fragment.navigationController?.navigateTo(intent)
    }
}
