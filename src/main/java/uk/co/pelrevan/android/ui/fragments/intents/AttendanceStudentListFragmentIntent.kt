/*
 * Describes a parcelable navigation target tied to the ATTENDANCE_STUDENTS bottom feature,
 * supplying destination, toolbar and bottom-view arguments built from its constructor values. Each
 * getter creates a fresh arguments object on every access from the stored fields, so nothing is
 * cached. writeToParcel and ParcelCreator.createFromParcel must keep the same field order, and
 * CREATOR exposes the creator to Android's Parcelable lookup.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import sz.BottomViewArguments
import sz.DestinationArguments
import sz.NavType
import sz.NavTypeDestinationArguments
import sz.NavigationArguments
import sz.ToolbarArguments
import sz.ToolbarImageArguments
import tz.FeatureBottomViewArguments
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeatures

@Keep
class AttendanceStudentListFragmentIntent(
    override val navigationArguments: NavigationArguments,
    val toolbarImageUrl: String? = null,
    private val navType: NavType = NavType.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : NavigationToolbarFragmentIntent(), Parcelable {

    override val destinationArguments: DestinationArguments get() {
        return NavTypeDestinationArguments(this, navType)
    }

    override val toolbarArguments: ToolbarArguments get() {
        return ToolbarImageArguments(toolbarImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order createFromParcel reads them back; reordering either
     * side shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // The enum is stored by name so valueOf can restore it; renaming a NavType constant breaks
        // reading any parcel holding the old name.
        out.writeString(navType.name)
        // A null parent is allowed here and reads back as null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    override val bottomViewArguments: BottomViewArguments get() {
        return FeatureBottomViewArguments(
            jetpackFragmentIntent = this,
            featureAccessProfile = navigationArguments.featureAccessProfile,
            featureId = BottomFeatures.Feature.ATTENDANCE_STUDENTS.id()
        )
    }

    class ParcelCreator : Parcelable.Creator<AttendanceStudentListFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): AttendanceStudentListFragmentIntent {
            return AttendanceStudentListFragmentIntent(
                navigationArguments = NavigationArguments.CREATOR.createFromParcel(parcel),
                toolbarImageUrl = parcel.readString(),
                navType = NavType.valueOf(parcel.readString()!!),
                parentLevelFragmentIntent = parcel.readParcelable(AttendanceStudentListFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AttendanceStudentListFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceStudentListFragmentIntent> = ParcelCreator()
    }
}
