package yo

import app.base2.SchoolView
import app.settings.ui.SettingsPresenter

/**
 * The settings activity as its sections, their navigator (FragmentIntentNavigator) and the
 * settings actions see it: the state of the open section and a call per section to show it.
 */
interface SchoolSearchHost : SchoolView {

    val presenter: SettingsPresenter

    fun showPersonalDetails(animated: Boolean)

    fun showNotificationsScreen(animated: Boolean)

    fun showPersonalizationScreen(animated: Boolean)

    fun showStudentManagement(animated: Boolean)

    fun showStudentDetail(studentId: Long, studentForename: String, animated: Boolean)

    fun showParentCode(animated: Boolean, id: Long?)

    fun showCodeFromHost(animated: Boolean)

    fun showCode(animated: Boolean)

    fun showInviteCode(animated: Boolean)

    fun returnToStudentManagement(animated: Boolean)

    fun showCalendarSyncForStudent(animated: Boolean)

    fun showInviteCodeFromHost(animated: Boolean)

    fun showSelectSchool(animated: Boolean)

    fun showSupportScreen(animated: Boolean)

    fun showCalendarSyncFromHost(animated: Boolean)
}
