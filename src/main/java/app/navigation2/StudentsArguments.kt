/*
 * Moves a data-access id, two length-prefixed lists, a school id and an assignment id through a
 * Parcel. The assignment id defaults to 0. The creator must mirror writeToParcel's order exactly,
 * including each list's size prefix. fromBundle recovers the arguments from
 * DefaultKudosBadgesFragmentArgs via their fragment intent.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosBadgesFragmentArgs

class StudentsArguments(
    override val dataAccessId: Long,
    val studentIds: List<Long>,
    val students: List<Parcelable>,
    val schoolId: Long,
    val assignmentId: Long = 0L
) : FeedItemParcel {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(dataAccessId)
        // Each list is written as its size followed by its elements. For example, ids [5, 9]
        // become 2, 5, 9, so the reader knows how many longs to take.
        writeInt(studentIds.size)
        studentIds.forEach { writeLong(it) }
        writeInt(students.size)
        // Each student goes through writeParcelable, which stores its class, so mixed Parcelable
        // types can be restored.
        students.forEach { writeParcelable(it, flags) }
        writeLong(schoolId)
        writeLong(assignmentId)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<StudentsArguments> = ArgumentsCreator()

        fun fromBundle(bundle: Bundle): StudentsArguments =
            DefaultKudosBadgesFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    class ArgumentsCreator : Parcelable.Creator<StudentsArguments> {
        /**
         * The student list is built as ArrayList<Parcelable?> and then cast to List<Parcelable>,
         * which this suppression covers. Each list is pre-sized from its prefix.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): StudentsArguments =
            StudentsArguments(
                parcel.readLong(),
                parcel.readInt().let { size -> ArrayList<Long>(size).apply { repeat(size) { add(parcel.readLong()) } } },
                parcel.readInt().let { size ->
                    ArrayList<Parcelable?>(size).apply {
                        repeat(size) {
                            // Reads exactly the count given by the prefix, leaving the Parcel
                            // positioned at schoolId.
                            add(parcel.readParcelable(StudentsArguments::class.java.classLoader))
                        }
                    }
                } as List<Parcelable>,
                parcel.readLong(),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<StudentsArguments?> = arrayOfNulls(size)
    }
}
