/*
 * Handles a tap on a school row: it records an analytics event carrying the school, then asks the
 * fragment to show that school.
 */
package app.settings.listeners

import android.view.View
import app.analytics.events.QuizScreen
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment2
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

class SchoolSelectClickListener(
    private val fragment: HostFragment2,
    private val model: SchoolAdapterModel
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val host = fragment.schoolView
        val school: School? = model.model

        // Rows without a school, or taps when schoolView is null, neither track nor navigate.
        if (host != null && school != null) {
            // The event is tracked before showSchool runs.
            val event = QuizScreen(host.background)

            event.school = school
            host.background.analytics.track(event)
            fragment.showSchool(school)
        }
    }
}
