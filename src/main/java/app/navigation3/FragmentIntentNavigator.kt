/*
 * Routes fragment navigation requests to the SchoolSearchHost activity. navigateTo looks at the
 * intent carried by a fragment destination and calls the matching show or return method on the
 * activity, passing true every time. Destinations that are not a FragmentDestination, and intents
 * that match no branch, do nothing. The other Navigator methods do no work: there is no current
 * screen, back navigation is refused, and results are neither returned nor handled.
 */
package app.navigation3

import destinations.Account2
import sources.FragmentIntentSource as FragmentDestination
import android.os.Bundle
import app.navigation5.Navigator
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.AddChildFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AddChildResultFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.CalendarSyncFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.ChildCalendarSyncFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationSettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PersonalDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PersonalizationFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.StudentManagementFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.StudentManagementProfileFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.StudentParentCodeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SupportFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.viewModels.EventObserver
import yo.SchoolSearchHost

class FragmentIntentNavigator(private val activity: SchoolSearchHost): Navigator {

    /**
     * No screen is tracked, so callers always get null.
     */
    override fun getScreen(): Account2? = null

    override fun canNavigateBack() =
        false

    override fun returnResult(result: AppNavigationResult) {

    }

    override fun handleResult(result: AppNavigationResult) {

    }

    /**
     * users is not read here; only the destination decides which screen opens.
     */
    override fun navigateTo(
        destination: Account2,
        users: List<*>?
    ) {
        if (destination is FragmentDestination) {
            val fragmentIntent = destination.fragmentIntent
            // The branches are checked in order and the first match wins, so an intent that is an
            // instance of two listed types goes to the earlier branch.
            when {
                fragmentIntent is AddChildFragmentIntent -> {
                    activity.showCodeFromHost(true)
                }
                fragmentIntent is AddChildResultFragmentIntent -> {
                    activity.returnToStudentManagement(true)
                }
                fragmentIntent is PersonalDetailsFragmentIntent -> {
                    activity.showPersonalDetails(true)
                }
                fragmentIntent is PersonalizationFragmentIntent -> {
                    activity.showPersonalizationScreen(true)
                }
                fragmentIntent is CalendarSyncFragmentIntent -> {
                    activity.showCalendarSyncFromHost(true)
                }
                fragmentIntent is NotificationSettingsFragmentIntent -> {
                    activity.showNotificationsScreen(true)
                }
                fragmentIntent is StudentParentCodeFragmentIntent -> {
                    // Only this branch and the student-profile branch pass data from the intent;
                    // here it is the dataAccessId.
                    activity.showParentCode(true, fragmentIntent.dataAccessId)
                }
                fragmentIntent is SupportFragmentIntent -> {
                    activity.showSupportScreen(true)
                }
                fragmentIntent is StudentManagementFragmentIntent -> {
                    activity.showStudentManagement(true)
                }
                fragmentIntent is StudentManagementProfileFragmentIntent -> {
                    fragmentIntent as StudentManagementProfileFragmentIntent

                    // The student's id and forename come from the intent, so the host opens the
                    // detail screen for that one student.
                    activity.showStudentDetail(fragmentIntent.studentId, fragmentIntent.studentForename, true)
                }
                fragmentIntent is ChildCalendarSyncFragmentIntent -> {
                    // The "calendarSync" marker is set before the screen opens: the activity
                    // reopens the child's calendar sync from it and goes back to the child from it.
                    activity.presenter.parentCode = "calendarSync"

                    activity.showCalendarSyncForStudent(true)
                }
            }
        }
    }

    override fun restoreState(
        savedInstanceState: Bundle?,
        observer: EventObserver
    ) {

    }
}
