/*
 * Opens the workset screen in REPLACE mode for the clicked profile item. The click reads
 * schoolView, then its permissions object, which is used as the navigator; if either is null,
 * nothing happens. Otherwise it builds a WorksetFragmentIntent from the item id, the selected
 * child and the user's reducedType, and navigates.
 */
package app.ui.listeners4

import android.view.View
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.screen.WorksetTeacherView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ProfileListItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

class ReplaceProfileClickListener(private val fragment: WorksetTeacherView,
                                  private val model: ProfileListItem
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.schoolView
        if (activity != null) {
            val navigator = activity.permissions
            if (navigator != null) {
                val selectedChild = activity.selectedChild
                // A new Profile is filled from the selected child through consume. With no
                // selected child, both the profile and the avatar URL passed below are null.
                val selectedProfile = if (selectedChild != null) Profile().apply { consume(selectedChild) } else null
                val intent = WorksetFragmentIntent(
                        ClassGroupArguments(
                                model.getId(),
                                selectedProfile,
                                0,
                                null,
                                null
                        ),
                        fragment.user?.reducedType,
                        selectedProfile?.userAvatarImageUrl,
                        null,
                        FeedUpdateMode.REPLACE
                )
                // Unlike the add path, navigateTo receives the intent alone, with no second null
                // argument.
                navigator.navigateTo(intent)
            }
        }
    }
}
