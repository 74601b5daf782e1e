/*
 * Click handler that opens the student management screen through the fragment's navigator; it is
 * skipped when the fragment is not added or the navigator is null.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.NameFormFragment
import uk.co.pelrevan.android.ui.fragments.intents.StudentManagementFragmentIntent

class StudentManagementClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            fragment.navigator?.navigateTo(StudentManagementFragmentIntent())
        }
    }

}
