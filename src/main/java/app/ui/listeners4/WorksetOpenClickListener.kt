/*
 * Opens the workset screen for the clicked profile list item, with a period built from week bounds
 * around the current time and scoped to the selected child, if any. It needs both the host view
 * and its permissions; if either is null the click is ignored.
 */
package app.ui.listeners4

import android.view.View
import app.format.DateFormats
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.screen.WorksetTeacherView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ProfileListItem
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

class WorksetOpenClickListener(private val fragment: WorksetTeacherView, private val model: ProfileListItem) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val homeworkViewAdapter = this.fragment.getSchoolView()
        if (homeworkViewAdapter != null) {
            val permissions = homeworkViewAdapter.permissions
            if (permissions != null) {
                val bounds = LongArray(2)
                // fillWeekBounds fills the two-slot array for the current time, and its two values
                // become the Period's bounds in that order.
                DateFormats.formats.fillWeekBounds(System.currentTimeMillis(), bounds)
                val period = Period(bounds[0], bounds[1])
                val selectedChild = homeworkViewAdapter.selectedChild
                val profile: Profile? = if (selectedChild != null) {
                    val childProfile = Profile()
                    childProfile.consume(selectedChild)
                    childProfile
                } else {
                    null
                }
                // The user comes from the fragment itself, not from the host's currentUser as in
                // NotificationCentreClickListener; unlike that listener, this one does not clear
                // the stack first.
                val user = this.fragment.user
                permissions.navigateTo(
                    WorksetFragmentIntent(
                        ClassGroupArguments(this.model.getId(), profile, 0, null, period),
                        user?.reducedType,
                        profile?.userAvatarImageUrl,
                        null,
                        FeedUpdateMode.ADD
                    ),
                    null
                )
            }
        }
    }

}
