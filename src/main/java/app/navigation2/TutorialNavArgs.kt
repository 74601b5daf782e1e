/*
 * Carries an optional list of tutorial items and two optional buttons, each a text and an action,
 * as navigation arguments. It writes them into a Parcel and reads them back through the nested
 * creator in the same order. Every field except dataAccessId may be null, and the defaults leave
 * all of them null. fromBundle takes the rebuilt object from the fragment intent parsed out of a
 * bundle.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import fragmentargs.DefaultTutorialAlertDialogFragmentArgs
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.ui.actions.Action

// Navigator arguments
class TutorialNavArgs(
    override val dataAccessId: Long,
    val tutorialItems: ArrayList<TutorialItem>? = null,
    val topButtonText: String? = null,
    val topButtonAction: Action? = null,
    val bottomButtonText: String? = null,
    val bottomButtonAction: Action? = null,
) : FeedItemParcel {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.dataAccessId)
        // A 0 flag marks a null list, while 1 is followed by the size and the items, so an empty
        // list reads back as empty and not as null.
        if (this.tutorialItems == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.tutorialItems.size)
            // Items are written without their class name, so the reader must rebuild each one with
            // TutorialItem.CREATOR.
            this.tutorialItems.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(this.topButtonText)
        // writeParcelable records the action's class name, or a null marker, and readParcelable
        // uses it with this class's loader to rebuild the action.
        out.writeParcelable(this.topButtonAction, flags)
        out.writeString(this.bottomButtonText)
        out.writeParcelable(this.bottomButtonAction, flags)
    }

    class TutorialNavArgsCreator : Parcelable.Creator<TutorialNavArgs> {
        override fun createFromParcel(parcel: Parcel): TutorialNavArgs {
            val dataAccessId = parcel.readLong()
            val tutorialItems = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()

                ArrayList<TutorialItem>(size).apply {
                    repeat(size) {
                        add(TutorialItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val topButtonText = parcel.readString()
            val topButtonAction: Action? = parcel.readParcelable(TutorialNavArgs::class.java.classLoader)
            val bottomButtonText = parcel.readString()
            val bottomButtonAction: Action? = parcel.readParcelable(TutorialNavArgs::class.java.classLoader)

            return TutorialNavArgs(dataAccessId, tutorialItems, topButtonText, topButtonAction, bottomButtonText, bottomButtonAction)
        }

        override fun newArray(size: Int): Array<TutorialNavArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TutorialNavArgs> = TutorialNavArgsCreator()

        fun fromBundle(bundle: Bundle): TutorialNavArgs {
            return DefaultTutorialAlertDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
