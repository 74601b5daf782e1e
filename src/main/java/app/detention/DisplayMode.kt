package app.detention

import android.os.Parcel
import android.os.Parcelable

/**
 * Which detentions the list shows: those still to come (ending now or later) or those past.
 * Parcels by name, like the notice board's display mode.
 */
enum class DisplayMode : Parcelable {
    Upcoming,
    Past;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class DisplayModeCreator : Parcelable.Creator<DisplayMode> {
        override fun createFromParcel(parcel: Parcel): DisplayMode = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<DisplayMode?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayMode> = DisplayModeCreator()
    }
}
