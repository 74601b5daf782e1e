/*
 * Maps each access entry to a grid feature by its runtime type, passing the user ID and the
 * entry's profile into the matching feature or navigation-args constructor. buildFeatures loops
 * the input through createFeature and keeps only non-null results, so unrecognised entries, null
 * entries and optional entries without a profile drop out silently. The object holds no state.
 */
package dashboard.state

import features.AppFeature
import app.profiles.parcel.AppFeatureAssess
import app.profiles.parcel.DataAccessArgs
import app.profiles.parcel.DataAccessProfile
import app.profiles.parcel.DataAccessRecord
import app.profiles.parcel.NullableProfileArgs
import app.profiles.parcel.OptionalProfileArgs
import app.profiles.parcel.OptionalProfileDetailArgs
import app.profiles.parcel.ProfileArgs
import app.profiles.parcel.ProfileEdit
import app.profiles.parcel.ProfileSelection
import app.navigation2.BehaviourPointsNavArgs
import app.navigation2.DataAccessArguments3
import app.navigation2.DataAccessNavArgs
import app.navigation2.ProfileArgs as KudosAppArgs
import app.navigation2.UserArgs
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.AttendanceGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.DordenexGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.DocumentsGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.KudosAppGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.KudosReceiverGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.TasksGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.TimetablesGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.TodoListGridAppFeature

object AppFeatureFactory {
    /**
     * Only the attendance, tasks and to-do branches use the type argument; the timetables branch
     * takes the user type from the entry's own profile instead.
     */
    private fun createFeature(userId: Long, type: UserType, appFeatureAssess: AppFeatureAssess?): AppFeature? {
        // Checks run top to bottom, so an entry matching several of these types gets the feature
        // of the first branch it matches.
        return if (appFeatureAssess is DataAccessProfile) {
            AttendanceGridAppFeature(userId, type, appFeatureAssess.profile)
        } else if (appFeatureAssess is ProfileArgs) {
            AttendanceGridAppFeature(userId, type, appFeatureAssess.profile)
        } else if (appFeatureAssess is ProfileSelection) {
            DordenexGridAppFeature(DataAccessArguments3(userId), appFeatureAssess.profile)
        } else if (appFeatureAssess is ProfileEdit) {
            DocumentsGridAppFeature(DataAccessNavArgs(userId), appFeatureAssess.profile)
        } else if (appFeatureAssess is DataAccessArgs) {
            // The same profile goes both into the navigation args and to the feature itself.
            KudosAppGridAppFeature(KudosAppArgs(userId, appFeatureAssess.profile), appFeatureAssess.profile)
        } else if (appFeatureAssess is DataAccessRecord) {
            val enabledForUser = appFeatureAssess.profile.isOnlyPositiveKudosEnabledForUser
            val readOnly = appFeatureAssess.profile.isSchoolReadOnlyKudosPoints
            // A fresh User with only its id set is passed in the args, together with the two kudos
            // flags read from the profile and a literal 0L.
            val user = User()
            user.id = userId
            KudosReceiverGridAppFeature(BehaviourPointsNavArgs(userId, enabledForUser, readOnly, 0L, user))
        } else if (appFeatureAssess is NullableProfileArgs) {
            TasksGridAppFeature(userId, type, appFeatureAssess.profile)
        } else if (appFeatureAssess is OptionalProfileArgs) {
            // A null profile returns null from the whole method, so buildFeatures leaves this
            // entry out.
            val optionalProfile = appFeatureAssess.profile ?: return null
            TimetablesGridAppFeature(UserArgs(userId, optionalProfile.userType,
                optionalProfile.schoolId,
                optionalProfile.userAvatarImageUrl), optionalProfile)
        } else if (appFeatureAssess is OptionalProfileDetailArgs) {
            TodoListGridAppFeature(userId, type, appFeatureAssess.profile)
        } else {
            // Also reached for a null entry, since a null value fails every is check.
            null
        }
    }

    /**
     * Convert a list of our AppFeatureAssess interfaces into a list of AppFeature interfaces.
     * Entries without a matching AppFeature are left out.
     *
     * @param userId             the current user's ID
     * @param userType           the type of the current user
     * @param appFeatureAssesses the list of our profile interfaces
     * @return a list of AppFeature interfaces, empty if no AppFeatures are available for the specified user
     */
    fun buildFeatures(userId: Long, userType: UserType, appFeatureAssesses: List<AppFeatureAssess?>): List<AppFeature> {
        val assessFeatures: MutableList<AppFeature> = ArrayList()
        // Input order is kept; for example, three entries where the middle one is unrecognised
        // give a two-item list of the first and third features.
        for (appFeatureAssess in appFeatureAssesses) {
            val appFeature = createFeature(userId, userType, appFeatureAssess)
            if (appFeature != null) {
                assessFeatures.add(appFeature)
            }
        }
        return assessFeatures
    }
}
