package app.profile2

import android.AppEnvironment
import app.profiles.parcel.AckArgs
import app.profiles.parcel.DataAccessArgs
import app.profiles.parcel.DataAccessProfile
import app.profiles.parcel.DataAccessRecord
import app.profiles.parcel.MarkerArgs
import app.profiles.parcel.NullableProfileArgs
import app.profiles.parcel.OptionalProfileArgs
import app.profiles.parcel.OptionalProfileDetailArgs
import app.profiles.parcel.PingArgs
import app.profiles.parcel.ProfileArgs
import app.profiles.parcel.ProfileEdit
import app.profiles.parcel.ProfileSelection
import app.profiles.parcel.ResetArgs
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType

/**
 * Build the list of home tiles for a given profile.
 *
 * Conditional checks:
 * - `profile.isSchoolHomework || googleClassroomSyncEnabled || microsoftTeamsSyncEnabled` -> homework tile
 * - `profile.isSchoolKudos` -> kudos tile
 * - `profile.isSchoolTimetables` -> timetable tile
 * - [hasAttendance] -> attendance tile
 * - `profile.isSchoolDordenex` -> dordenex tile
 * - `profile.isDocumentsFeatureEnabled && (PARENT || STUDENT)` -> documents tile
 */
object HomeTileFactory {

    /**
     * Builds the list of home tiles visible for the given [profile].
     * Returns an empty list if the dataAccessId is zero.
     */
    fun buildTiles(
        app: AppEnvironment,
        dataAccessId: Long,
        profile: Profile?,
        info: SchoolPrivateInfo?
    ): List<Any> {
        // Tiles are added in a fixed order, so the list order is the display order the caller
        // receives: feature tiles first, then the trailing marker, ping, ack and reset entries.
        val tiles = mutableListOf<Any>()

        // A zero dataAccessId yields an empty list, not even the reset tile.
        if (dataAccessId != 0L) {
            if (profile != null) {
                // One reduced user type picks both whether a tile appears and which argument class
                // backs it.
                val type = profile.reducedUserType

                // Homework tile
                if (hasHomeworkOrSync(profile, info)) {
                    // Only parents, students and employees get a homework tile; any other user
                    // type gets none even when homework or sync is enabled.
                    val option = when (type) {
                        UserType.PARENT, UserType.STUDENT -> OptionalProfileDetailArgs(profile)
                        UserType.EMPLOYEE -> NullableProfileArgs(profile)
                        else -> null
                    }
                    if (option != null) {
                        tiles.add(option)
                    }
                }

                // Kudos tile
                if (profile.isSchoolKudos) {
                    val args = when (type) {
                        // Employees get a different argument class for kudos; every other user
                        // type, not just parents and students, gets the record form.
                        UserType.EMPLOYEE -> DataAccessArgs(profile.id, profile)
                        else -> DataAccessRecord(profile.id, profile)
                    }
                    tiles.add(args)
                }

                // Timetable tile
                if (profile.isSchoolTimetables) {
                    tiles.add(OptionalProfileArgs(profile))
                }

                // Attendance tile
                if (hasAttendance(profile)) {
                    // Visibility depends on hasAttendance, which applies stricter rules to
                    // employees, so the argument class and the visibility test both split on the
                    // employee type.
                    val option = when (type) {
                        UserType.EMPLOYEE -> ProfileArgs(profile)
                        else -> DataAccessProfile(profile.id, profile)
                    }
                    tiles.add(option)
                }

                // Dordenex tile
                if (profile.isSchoolDordenex) {
                    tiles.add(ProfileSelection(profile))
                }

                // Documents tile
                if ((type == UserType.PARENT || type == UserType.STUDENT) && profile.isDocumentsFeatureEnabled) {
                    tiles.add(ProfileEdit(profile))
                }

                tiles.add(MarkerArgs())
                tiles.add(PingArgs())
                tiles.add(AckArgs())
            } else {
                // With no profile, ping is left out, so only marker, ack and reset are shown.
                tiles.add(MarkerArgs())
                tiles.add(AckArgs())
            }

            tiles.add(ResetArgs())
        }

        return tiles
    }

    /**
     * Determines whether a profile should display an attendance tile,
     * accounting for user type and feature flags.
     */
    fun hasAttendance(profile: Profile?): Boolean {
        val type = profile?.reducedUserType
        // Employees also need MIS integration or one of the writeback flags; for example,
        // attendance on with MIS off and both writebacks off gives false.
        if (profile != null && type === UserType.EMPLOYEE) {
            val allowWriteBack = profile.isSchoolAttendanceLessonWriteback ||
                profile.isSchoolAttendanceSessionWriteback
            return profile.isSchoolAttendance && (profile.isSchoolMis || allowWriteBack)
        } else if (profile != null) {
            // Non-employees need only the attendance flag.
            return profile.isSchoolAttendance
        }
        return false
    }

    /**
     * Determines whether a profile has homework or sync capabilities enabled.
     */
    fun hasHomeworkOrSync(profile: Profile?, info: SchoolPrivateInfo?): Boolean {
        // Either sync flag alone enables the tile, even when the profile is null or homework is
        // off. A null info counts as no sync.
        val synced = info?.isGoogleClassroomSyncEnabled == true ||
            info?.isMicrosoftTeamsSyncEnabled == true
        return profile?.isSchoolHomework == true || synced
    }

    /**
     * Determines whether a school has MIS integration enabled.
     */
    fun hasMis(school: School?): Boolean {
        // A null school or a null mis flag both count as false.
        return school?.mis == true
    }
}
