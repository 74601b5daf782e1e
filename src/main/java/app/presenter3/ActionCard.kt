/*
 * Holds a feed card's title, icon resource, description and optional action text and action. It
 * writes these to a Parcel in a fixed order, and CREATOR reads them back field by field in that
 * same order.
 */
package app.presenter3

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.navigation2.FeedItemParcel
import uk.co.pelrevan.android.ui.actions.ExecutableAction

class ActionCard(override val dataAccessId: Long,
        val titleText: String,
        val titleDrawableRes: Int,
        val descriptionText: CharSequence,
        val actionText: CharSequence? = null,
        val action: ExecutableAction? = null,
) : FeedItemParcel {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeString(titleText)
        dest.writeInt(titleDrawableRes)
        // TextUtils writes a marker before each CharSequence, so spans are kept and a null
        // actionText round-trips as null.
        TextUtils.writeToParcel(descriptionText, dest, flags)
        TextUtils.writeToParcel(actionText, dest, flags)
        dest.writeParcelable(action, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionCard> = object : Parcelable.Creator<ActionCard> {
            override fun createFromParcel(parcel: Parcel): ActionCard {
                // Reads must follow writeToParcel's order exactly; changing one side without the
                // other shifts every later field. titleText is written as a non-null String, so
                // the non-null assertion holds for parcels made by writeToParcel.
                return ActionCard(
                        dataAccessId = parcel.readLong(),
                        titleText = parcel.readString()!!,
                        titleDrawableRes = parcel.readInt(),
                        descriptionText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        actionText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        action = parcel.readParcelable(ActionCard::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<ActionCard?> {
                return arrayOfNulls(size)
            }
        }
    }

}
