/*
 * Holds the arguments for a class's behaviour points screen as a Parcelable. The writer emits the
 * id, the class group inline, and then three flags as 0 or 1. createFromParcel reads them back in
 * that exact order. fromBundle takes the instance from the fragmentIntent of the kudos class
 * details fragment's parsed arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosClassDetailsFragmentArgs
import uk.co.pelrevan.android.db.entities.ClassGroup

class BehaviourPointsArgs(
    override val dataAccessId: Long,
    val classGroup: ClassGroup,
    val isWritebackEnabled: Boolean,
    val isOnlyPositiveBehaviour: Boolean,
    val isReadOnlyBehaviourPoints: Boolean
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BehaviourPointsArgs> = object : Parcelable.Creator<BehaviourPointsArgs> {
            override fun createFromParcel(parcel: Parcel): BehaviourPointsArgs =
                BehaviourPointsArgs(
                    dataAccessId = parcel.readLong(),
                    classGroup = ClassGroup.CREATOR.createFromParcel(parcel),
                    isWritebackEnabled = parcel.readInt() != 0,
                    isOnlyPositiveBehaviour = parcel.readInt() != 0,
                    isReadOnlyBehaviourPoints = parcel.readInt() != 0
                )
            override fun newArray(size: Int): Array<BehaviourPointsArgs?> = arrayOfNulls(size)
        }
        fun fromBundle(bundle: Bundle): BehaviourPointsArgs = DefaultKudosClassDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // The class group is written with no null marker or type header, to match the direct
        // ClassGroup.CREATOR read, so it has to be non-null.
        classGroup.writeToParcel(out, flags)
        // The three flags are read back in the order they are written, so swapping two lines on
        // only one side would silently swap their values.
        out.writeInt((if (isWritebackEnabled) 1 else 0))
        out.writeInt((if (isOnlyPositiveBehaviour) 1 else 0))
        out.writeInt((if (isReadOnlyBehaviourPoints) 1 else 0))
    }
}
