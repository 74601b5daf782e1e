/*
 * Holds a data-access id, an optional Profile, a tab index, an optional ClassGroup, an optional
 * Period and an optional Uri, and moves them through a Parcel. Three of the nullable objects use
 * an explicit presence flag and are written without their class name. Because of this, the creator
 * must call each type's own CREATOR in the same order. fromBundle unwraps
 * DefaultWorksetFragmentArgs.
 */
package app.navigation2

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.screen.DefaultWorksetFragmentArgs
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile

class ClassGroupArguments(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?,
    val tabPosition: Int = 0,
    val classGroup: ClassGroup? = null,
    val period: Period? = null,
    val uri: Uri? = null
) : FeedItemParcel {
    override fun describeContents(): Int = 0

    /**
     * True when a period is set or any tab other than the first is chosen. For example, tab 2 with
     * no period gives true, while tab 0 with no period gives false.
     */
    val isDateFiltered: Boolean
        get() = period != null || tabPosition != 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(dataAccessId)
        // Writes 0 for null, or 1 followed by the object's own fields. The reader checks this int
        // before deciding whether to call Profile.CREATOR.
        if (featureAccessProfile == null) {
            writeInt(0)
        } else {
            writeInt(1)
            featureAccessProfile.writeToParcel(out, flags)
        }
        writeInt(tabPosition)
        if (classGroup == null) {
            writeInt(0)
        } else {
            writeInt(1)
            classGroup.writeToParcel(out, flags)
        }
        if (period == null) {
            writeInt(0)
        } else {
            writeInt(1)
            period.writeToParcel(out, flags)
        }
        // The Uri uses writeParcelable instead, so its null case is handled by the Parcel itself.
        writeParcelable(uri, flags)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ClassGroupArguments> = ArgumentsCreator()

        fun fromBundle(bundle: Bundle): ClassGroupArguments =
            DefaultWorksetFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    class ArgumentsCreator : Parcelable.Creator<ClassGroupArguments> {
        /**
         * Each flag read happens immediately before the object it guards. The tab index falls
         * between the profile and the class group, just as it was written.
         */
        override fun createFromParcel(parcel: Parcel): ClassGroupArguments =
            ClassGroupArguments(
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ClassGroup.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Period.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(ClassGroupArguments::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<ClassGroupArguments?> = arrayOfNulls(size)
    }
}
