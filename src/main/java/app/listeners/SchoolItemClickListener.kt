/*
 * Logging and opening both happen only when the host has a view and the adapter model yields a
 * school; otherwise the click is ignored.
 */
package app.listeners

import android.view.View
import android.view.View.OnClickListener
import app.analytics.events.BackgroundSessionState
import app.analytics.events.QuizScreen
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment2
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

/**
 * OnClickListener used by school items. Logs an analytics event and informs the hosting
 * [HostFragment2] to open the [School].
 */
class SchoolItemClickListener(private val mFragment: HostFragment2, private val mModel: SchoolAdapterModel) :
    BaseClickListener(), OnClickListener {

    override fun onClick(v: View?) {
        val control = mFragment.view
        val school = mModel.getModel()

        if (control != null && school != null) {
            // The event is built from the view's background, which also supplies the analytics
            // logger used below.
            val event: BackgroundSessionState = QuizScreen(control.background)
            event.setSchool(school)
            control.background.analytics.log(event)
            mFragment.openSchool(school)
        }
    }
}
