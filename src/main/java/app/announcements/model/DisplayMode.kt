/*
 * Lists three display modes, each tied to a title resource. Each mode parcels as its constant
 * name, and the nested creator turns that name back into a constant with valueOf. The companion
 * exposes that creator as the static CREATOR field that Android's Parcelable lookup needs.
 */
package app.announcements.model

import android.os.Parcel
import android.os.Parcelable
import announcements.AnnouncementStrings

enum class DisplayMode(val titleRes: Int) : Parcelable {
    ThisWeek(AnnouncementStrings.THIS_WEEK),
    NextWeek(AnnouncementStrings.NEXT_WEEK),
    ThisMonth(AnnouncementStrings.THIS_MONTH);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class DisplayModeCreator : Parcelable.Creator<DisplayMode> {
        override fun createFromParcel(parcel: Parcel): DisplayMode {
            // A null string fails at the !! check, and a name that matches no constant makes
            // valueOf throw.
            return valueOf(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<DisplayMode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DisplayMode> = DisplayModeCreator()
    }
}
