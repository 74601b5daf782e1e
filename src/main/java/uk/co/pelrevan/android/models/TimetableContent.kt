package uk.co.pelrevan.android.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.DateFormats
import java.util.TimeZone

/**
 * Content describing a timetable request.
 */
@Keep
class TimetableContent(
    var requestDate: Long = 0,
    var timeZone: TimeZone = TimeZone.getDefault(),
    var userId: Long = 0,
    var schoolId: Long = 0,
    private var localUriRaw: String? = null
) : Content {

    /**
     * The local Uri of this content, stored as a string.
     *
     * @param localUri the local Uri, if any.
     */
    override fun getLocalUri(): Uri? = localUriRaw?.let { Uri.parse(it) }

    override fun setLocalUri(localUri: Uri?) {
            // Setting null stores an empty string rather than null.
            localUriRaw = localUri?.toString() ?: ""
        }

    /**
     * The common name of the timetable request made.
     *
     * @return the name of the timetable request.
     */
    fun getName(): String {
        // requestDate is treated as epoch milliseconds; 0 formats as the epoch date.
        return DateFormats.dateFormat.format(requestDate)
    }

    /**
     * Describe the kinds of special objects contained in this class's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special objects
     * marshaled by this class.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this class into a Parcel.
     *
     * @param dest the parcel where the object should be written.
     * @param flags additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(requestDate)
        // The time zone goes through Java serialization; the creator casts it back without a null
        // check.
        dest.writeSerializable(timeZone)
        dest.writeLong(userId)
        dest.writeLong(schoolId)
        dest.writeString(localUriRaw)
    }

    /**
     * Creates instances of this class
     * from its default values.
     */
    companion object {

        /**
         * Rebuilds [TimetableContent] instances from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimetableContent> = TimetableContentParcelCreator()

        /**
         * Creates a new instance of this class
         * with preset default values.
         *
         * @return The new instance of this class.
         */
        fun createDefault(): TimetableContent {
            val timetableContent = TimetableContent()

            timetableContent.apply {
                requestDate = 0L
                // Assigning Uri.EMPTY runs the setter, so localUriRaw becomes its string form.
                localUri = Uri.EMPTY
            }

            return timetableContent
        }
    }

    /**
     * A [Parcelable.Creator] that instantiates [TimetableContent]
     * objects.
     */
    class TimetableContentParcelCreator : Parcelable.Creator<TimetableContent> {

        /**
         * Create a new [TimetableContent] from the parcel.
         *
         * @param source the source parcel.
         * @return a new instance of the [TimetableContent] class.
         */
        override fun createFromParcel(source: Parcel): TimetableContent {
            // Arguments are evaluated in order, which matches the write order: requestDate,
            // timeZone, userId, schoolId, localUriRaw.
            return TimetableContent(
                source.readLong(),
                source.readSerializable() as TimeZone,
                source.readLong(),
                source.readLong(),
                source.readString()
            )
        }

        /**
         * Create a new array of the [TimetableContent] class.
         *
         * @param size the size of the array.
         * @return the array.
         */
        override fun newArray(size: Int): Array<TimetableContent?> {
            return arrayOfNulls(size)
        }
    }
}
