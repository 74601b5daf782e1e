/*
 * Click handler that opens the student parent-code screen and carries the presenter's dataAccessId
 * in the intent, only while the fragment is added; a null navigator drops the navigation.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.NameFormFragment
import uk.co.pelrevan.android.ui.fragments.intents.StudentParentCodeFragmentIntent

class StudentParentCodeClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            val intent = StudentParentCodeFragmentIntent()
            intent.dataAccessId = fragment.presenter.dataAccessId
            fragment.navigator?.navigateTo(intent)
        }
    }

}
