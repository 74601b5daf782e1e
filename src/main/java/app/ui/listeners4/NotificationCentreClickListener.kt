/*
 * Opens the notification centre for the clicked profile list item, passing the selected child as a
 * profile when there is one, along with the current user's reduced type.
 */
package app.ui.listeners4

import android.view.View
import app.navigation2.FeatureAccessArgs2
import app.ui.listeners2.BaseClickListener
import app.workset.models.ProfileListItem
import app.screen.WorksetTeacherView
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent

class NotificationCentreClickListener(private val fragment: WorksetTeacherView, private val model: ProfileListItem) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val homeworkViewAdapter = this.fragment.getSchoolView()
        if (homeworkViewAdapter != null) {
            val selectedChild = homeworkViewAdapter.selectedChild
            // A fresh Profile is filled from the selected child; with no child, profile is null,
            // and so is the avatar URL passed to the intent.
            val profile: Profile? = if (selectedChild != null) {
                val childProfile = Profile()
                childProfile.consume(selectedChild)
                childProfile
            } else {
                null
            }
            val user = homeworkViewAdapter.currentUser
            val intent = NotificationCentreFragmentIntent(
                FeatureAccessArgs2(
                    this.model.getId(),
                    false,
                    profile
                ), profile?.userAvatarImageUrl, user?.reducedType
            )
            val permissions = homeworkViewAdapter.permissions
            // The navigation stack is cleared before navigating; a null permissions object skips
            // both steps.
            permissions?.clearStack()
            permissions?.navigateTo(intent, null)
        }
    }
}
