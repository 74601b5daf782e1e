/*
 * Describes how to open the teacher's attendance classes screen, and saves and restores that
 * description as a Parcelable. The destination, bottom view and toolbar getters each build a new
 * object on every access. The bottom view arguments take the feature access profile from
 * navigationArguments and pair it with the attendance classes tab id, so the bottom bar shows that
 * tab. Parcelling writes the arguments, the image URL, the mode name and the parent, in that
 * order, and createFromParcel reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import bottomview.AttendanceBottomViewArguments
import app.navigation2.AttendanceTeacherClassesDestination
import app.navigation2.FeatureAccessArgs3
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.TextOptionNavItem
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class AttendanceTeacherClassesFragmentIntent(

    override val navigationArguments: FeatureAccessArgs3,

    val toolbarImageUrl: String? = null,

    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    // Main fragment

    override val destinationArguments: SizedFeedItem
        get() = AttendanceTeacherClassesDestination(this, navType)

    // Visible UI

    override val bottomViewArguments: FeedSection
        get() = AttendanceBottomViewArguments(this,
            navigationArguments.featureAccessProfile, BottomFeature.BottomTab.ATTENDANCE_CLASSES.tabId)

    /**
     * The toolbar is built only from toolbarImageUrl, so a null URL is passed through as null.
     */
    override val toolbarArguments: FeedHeader
        get() = TextOptionNavItem(toolbarImageUrl)

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly, because a Parcel has no field names
     * and is read back by position alone.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // Stored as the enum name, so valueOf on read throws if the name is missing or unknown.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<AttendanceTeacherClassesFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<AttendanceTeacherClassesFragmentIntent> {
        /**
         * The arguments come first, read through FeatureAccessArgs3's own CREATOR, so they consume
         * exactly the bytes their writeToParcel wrote.
         */
        override fun createFromParcel(p: Parcel): AttendanceTeacherClassesFragmentIntent = AttendanceTeacherClassesFragmentIntent(
            FeatureAccessArgs3.CREATOR.createFromParcel(p),
            p.readString(),
            FeedUpdateMode.valueOf(p.readString()!!),
            p.readParcelable(AttendanceTeacherClassesFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<AttendanceTeacherClassesFragmentIntent?> = arrayOfNulls(size)
    }
}
