/*
 * Holds the arguments for a bottom sheet, meaning its title, its optional list of options, three
 * behaviour flags and an optional aux action, as a Parcelable. writeToParcel and createFromParcel
 * walk the fields in the same order. The options list uses a presence flag and a size prefix so
 * that a null list and an empty list stay distinct. fromBundle takes the instance from the
 * fragmentIntent of the bottom sheet fragment's parsed arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import fragmentargs.DefaultBottomSheetFragmentArgs
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.SheetFragment

class BottomSheetArgs(
    override val dataAccessId: Long,
    val title: String?,
    val bottomSheetOptions: List<BottomSheetItem?>?,
    val isKeepBottomSheetOnSelect: Boolean = false,
    val isMultiSelectMode: Boolean = false,
    val isReselectionAllowed: Boolean = false,
    val auxActionManager: SheetFragment.AuxAction? = null
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomSheetArgs> = object : Parcelable.Creator<BottomSheetArgs> {
            override fun createFromParcel(parcel: Parcel): BottomSheetArgs =
                BottomSheetArgs(
                    dataAccessId = parcel.readLong(),
                    title = parcel.readString(),
                    bottomSheetOptions = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<BottomSheetItem?>(size).apply {
                            // Each option is read with readParcelable, which returns null for an
                            // entry written as null, so a list such as [item, null] comes back
                            // with both elements.
                            repeat(size) { add(parcel.readParcelable(BottomSheetArgs::class.java.classLoader)) }
                        }
                    },
                    isKeepBottomSheetOnSelect = parcel.readInt() != 0,
                    isMultiSelectMode = parcel.readInt() != 0,
                    isReselectionAllowed = parcel.readInt() != 0,
                    auxActionManager = parcel.readParcelable(BottomSheetArgs::class.java.classLoader)
                )
            override fun newArray(size: Int): Array<BottomSheetArgs?> {
                return arrayOfNulls(size)
            }
        }
        fun fromBundle(bundle: Bundle): BottomSheetArgs = DefaultBottomSheetFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeString(title)
        // A 0/1 presence flag precedes the optional list and its size
        if (bottomSheetOptions == null) out.writeInt(0) else {
            out.writeInt(1)
            // For a null list only 0 is written. An empty list writes 1 and then 0. A list of two
            // options writes 1, 2 and then the two entries.
            out.writeInt(bottomSheetOptions.size)
            bottomSheetOptions.forEach { out.writeParcelable(it, flags) }
        }
        out.writeInt(if (isKeepBottomSheetOnSelect) 1 else 0)
        out.writeInt(if (isMultiSelectMode) 1 else 0)
        out.writeInt(if (isReselectionAllowed) 1 else 0)
        // The aux action may be null. writeParcelable records that, and the readParcelable in
        // createFromParcel restores it as null.
        out.writeParcelable(auxActionManager, flags)
    }
}
