/*
 * Holds one student's planner progress record with a cache timestamp, and carries it between
 * Android components as a Parcel. writeToParcel and the CREATOR must use the same field order,
 * because Parcel values are read back by position. consume copies every field except id from
 * another instance. Equality and hashing use id alone, so two records with the same id match even
 * when their progress differs.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class PlannerProgress(id: Long = 0, subject: String = "",
                      title: String = "",
                      totalDurationMinutes: Int = 0,
                      progress: Double = 0.0,
                      expectedProgress: Double = 0.0, studentId: Long = 0,
                      assignmentType: String = "", cachedAt: Long = 0) : BaseAppEntity(), Correspondable {
    override var id: Long = id
    var subject: String = subject
    var title: String = title
    var totalDurationMinutes: Int = totalDurationMinutes
    var progress: Double = progress
    var expectedProgress: Double = expectedProgress
    var studentId: Long = studentId
    var assignmentType: String = assignmentType
    override var cachedAt: Long = cachedAt

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor-parameter order so createFromParcel can pass them straight
     * to the constructor; a new field must go at the same position on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(subject)
        out.writeString(title)
        out.writeInt(totalDurationMinutes)
        out.writeDouble(progress)
        out.writeDouble(expectedProgress)
        out.writeLong(studentId)
        out.writeString(assignmentType)
        out.writeLong(cachedAt)
    }

    /**
     * Updates this object in place and keeps its id, so references held elsewhere see the new
     * values.
     */
    fun consume(model: PlannerProgress) {
        this.subject = model.subject
        this.title = model.title
        this.totalDurationMinutes = model.totalDurationMinutes
        this.progress = model.progress
        this.expectedProgress = model.expectedProgress
        this.studentId = model.studentId
        this.assignmentType = model.assignmentType
        this.cachedAt = model.cachedAt
    }

    override fun equals(other: Any?): Boolean {
        return other is PlannerProgress && other.id == id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    companion object {
        const val TABLE = "planner_progresses"

        @JvmField
        val CREATOR: Parcelable.Creator<PlannerProgress> = object : Parcelable.Creator<PlannerProgress> {
            override fun createFromParcel(parcel: Parcel): PlannerProgress {
                // The three strings are non-null properties, so a parcel from writeToParcel never
                // holds null there and the !! checks pass; any null read here throws.
                return PlannerProgress(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                        parcel.readDouble(), parcel.readDouble(), parcel.readLong(), parcel.readString()!!, parcel.readLong())
            }

            override fun newArray(size: Int): Array<PlannerProgress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
