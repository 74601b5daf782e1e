package contracts

import app.base.ContentViewProvider
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem

/**
 * The managed student's profile view (app.invite.ui.StudentItemView) as its presenter and fragment
 * use it; the presenter observes the view model with it as the lifecycle owner. showItem is the
 * presenter's name for showStudent.
 */
interface ProfileViewContract : ContentViewProvider {

    /** Inflates the profile's views. */
    fun onViewCreated()

    fun showStudent(studentManagementItem: StudentManagementItem?, colorIndex: Int, showAdditionalInfo: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showItem(item: StudentManagementItem?, positionInGroup: Int, showPlaceholder: Boolean) =
        showStudent(item, positionInGroup, showPlaceholder)
}
