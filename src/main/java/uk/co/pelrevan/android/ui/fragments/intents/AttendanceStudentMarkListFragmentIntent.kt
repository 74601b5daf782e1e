/*
 * Describes how to open the attendance student mark list screen, and saves and restores that
 * description as a Parcelable. The constructor holds the mark visibility arguments, an optional
 * toolbar image URL, a feed update mode and an optional parent intent. The destination and toolbar
 * getters build new objects from these fields on every access, so nothing is cached. writeToParcel
 * and ParcelCreator.createFromParcel must handle the fields in the same order: arguments, image
 * URL, mode name, parent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.profile2.HomeTileFactory
import app.navigation2.AttendanceStudentMarkListDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.MarksVisibilityArgs
import app.navigation2.SizedFeedItem
import app.navigation2.TextNavItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class AttendanceStudentMarkListFragmentIntent(

    override val navigationArguments: MarksVisibilityArgs,

    val toolbarImageUrl: String? = null,

    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    // Main fragment

    override val destinationArguments: SizedFeedItem
        get() = AttendanceStudentMarkListDestination(this, navType)

    // Visible UI

    override val toolbarArguments: FeedHeader
        get() = TextNavItem(toolbarImageUrl)

    // Features

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean = HomeTileFactory.hasAttendance(profile)

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * Writes each field in the exact order createFromParcel reads it back, so inserting a field
     * here means inserting it at the same position there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // The mode is stored by its enum name, so restoring throws in valueOf if the stored name
        // no longer matches a FeedUpdateMode constant.
        out.writeString(navType.name)
        // writeParcelable records the parent's class name along with its contents, which lets
        // readParcelable rebuild the right subtype; a null parent comes back as null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<AttendanceStudentMarkListFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<AttendanceStudentMarkListFragmentIntent> {
        /**
         * Reads the arguments with the parcelize creator, then the nullable URL, then the mode
         * name, where the !! throws if no name was stored.
         */
        override fun createFromParcel(p: Parcel): AttendanceStudentMarkListFragmentIntent = AttendanceStudentMarkListFragmentIntent(
            parcelableCreator<MarksVisibilityArgs>().createFromParcel(p),
            p.readString(),
            FeedUpdateMode.valueOf(p.readString()!!),
            p.readParcelable(AttendanceStudentMarkListFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<AttendanceStudentMarkListFragmentIntent?> = arrayOfNulls(size)
    }
}
