package app.settings.listeners

import android.view.View
import settings.AddChildHostFragment
import app.settings.StudentManagementItemModel
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.StudentManagementProfileFragmentIntent

class OpenStudentProfileClickListener(private val fragment: AddChildHostFragment, private val model: StudentManagementItemModel) : BaseClickListener(), View.OnClickListener {

  override fun onClick(v: View) {
    // Clicks that arrive after the fragment is detached do nothing, so the presenter and navigator
    // are only reached while it is added.
    if (fragment.isAdded) {
      val intent = StudentManagementProfileFragmentIntent()
      intent.dataAccessId = fragment.presenter.dataAccessId
      intent.studentId = model.id
      intent.studentForename = model.forename
      // If there is no navigator the click is dropped silently.
      fragment.navigator?.navigate(intent)
    }
  }
}
