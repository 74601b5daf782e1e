/*
 * Describes the attendance tile of the feature grid, with fixed title, background and icon
 * resources and a destination chosen by user type. The destination getter builds new navigation
 * arguments from the data access id and the profile each time it is read. writeToParcel and
 * AttendanceGridAppFeatureCreator must handle the same fields in the same order: the id, a
 * presence marker with the user type's name, then the profile.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import app.navigation2.FeatureAccessArgs3
import app.navigation2.MarksVisibilityArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class AttendanceGridAppFeature(
    private val dataAccessId: Long,
    private val userType: UserType?,
    private val profile: Profile
) : AppFeature {
    override val titleRes = StringIds.attendanceTitle

    override val backgroundColorRes = ColorRes2.attendanceBackground

    override
    val iconRes = AppIconRes.attendanceIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() {
            val avatarImageUrl = profile.userAvatarImageUrl

            // Only EMPLOYEE goes to the teacher classes screen. Every other type, and a null user
            // type, gets the attendance screen with the profile's lesson and session mark-hiding
            // flags.
            return if (userType == UserType.EMPLOYEE) {
                val args = FeatureAccessArgs3(
                    dataAccessId = dataAccessId,
                    featureAccessProfile = profile
                )
                AttendanceTeacherClassesFragmentIntent(args, avatarImageUrl)
            } else {
                val args = MarksVisibilityArgs(
                    dataAccessId = dataAccessId,
                    isLessonMarksHidden = profile.isSchoolAttendanceHideLessonMarks,
                    isSessionMarksHidden = profile.isSchoolAttendanceHideSessionMarks,
                    isSchoolMis = profile.isSchoolMis
                )
                AttendanceFragmentIntent(args, avatarImageUrl)
            }
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(dataAccessId)
            // A 0/1 marker tells the reader whether a user type follows
            if (userType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The enum is stored by its name, so the reader's UserType.valueOf works only
                // while the constant keeps that name.
                writeString(userType.name)
            }
            profile.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AttendanceGridAppFeature> = AttendanceGridAppFeatureCreator()
    }

    class AttendanceGridAppFeatureCreator : Parcelable.Creator<AttendanceGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = AttendanceGridAppFeature(
            dataAccessId = parcel.readLong(),
            userType = if (parcel.readInt() == 0) {
                null
            } else {
                UserType.valueOf(parcel.readString()!!)
            },
            profile = Profile.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<AttendanceGridAppFeature?>(size)
    }
}
