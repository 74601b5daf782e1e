/*
 * Records one scheduled lesson: when it starts and which class group it belongs to. The start time
 * is stored as epoch milliseconds in startsAtMillis and exposed as a Date through startsAt, so
 * both views always agree. The private Parcel constructor is reached only through CREATOR and
 * reads the four longs in the order writeToParcel writes them. Equality and hashing use the id
 * alone.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import java.util.Date
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class LessonOccurrence : AppEntity, Correspondable {

    override var id: Long = 0

    var startsAtMillis: Long = 0

    var classGroupId: Long = 0

    override var cachedAt: Long = 0

    constructor()

    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        startsAtMillis = parcel.readLong()
        classGroupId = parcel.readLong()
        cachedAt = parcel.readLong()
    }

    /**
     * Each read creates a new Date, so changing the returned object does not change the lesson;
     * assign startsAt or startsAtMillis to change it.
     */
    var startsAt: Date
        get() = Date(startsAtMillis)
        set(value) {
            startsAtMillis = value.time
        }

    /**
     * Write the given model data to this [AppEntity] field by field
     *
     * @param model the [LessonOccurrence] model to consume
     */
    fun consume(model: LessonOccurrence) {
        // The copy goes through the Date property, which has the same effect as copying
        // startsAtMillis; id and cachedAt keep their current values.
        startsAt = model.startsAt
        classGroupId = model.classGroupId
    }

    companion object {

        /**
         * Table name used in the database for this entity
         */
        internal const val TABLE = "lesson_occurrences"

        /**
         * Create and return an empty default [LessonOccurrence]
         */
        fun create(): LessonOccurrence = LessonOccurrence()

        @JvmField
        val CREATOR: Parcelable.Creator<LessonOccurrence> = object : Parcelable.Creator<LessonOccurrence> {
            override fun createFromParcel(source: Parcel): LessonOccurrence = LessonOccurrence(source)
            override fun newArray(size: Int): Array<LessonOccurrence?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?)
    = other is LessonOccurrence && other.id == this.id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf<Any>(this.id))

    /**
     * The order is id, startsAtMillis, classGroupId, cachedAt, the same order the private
     * constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(startsAtMillis)
        dest.writeLong(classGroupId)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int = 0

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = null

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun isTransferable(model: AppEntity): Boolean = false
}
