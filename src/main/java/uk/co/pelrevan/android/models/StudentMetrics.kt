/*
 * Holds an id and three counts for a student, and carries them across a Parcel. The Parcel
 * constructor reads them in the order writeToParcel writes them: id first, then tasks,
 * announcements and notifications.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The metrics for a student.
 */
@Keep
class StudentMetrics : Parcelable {

	var id: Long = 0

	var tasksToCompleteCount: Int = 0

	var unreadAnnouncementsCount: Int = 0

	var newNotificationsCount: Int = 0

	constructor()

	/**
	 * Reads must follow writeToParcel's order. Swapping two Int reads would silently exchange
	 * those counts, because every count has the same type.
	 */
	constructor(p: Parcel) : this() {
		id = p.readLong()
		tasksToCompleteCount = p.readInt()
		unreadAnnouncementsCount = p.readInt()
		newNotificationsCount = p.readInt()
	}

	/**
	 * Keep this order in step with the Parcel constructor.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(id)
		dest.writeInt(tasksToCompleteCount)
		dest.writeInt(unreadAnnouncementsCount)
		dest.writeInt(newNotificationsCount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
        val CREATOR = object : Parcelable.Creator<StudentMetrics> {
			override fun createFromParcel(source: Parcel) = StudentMetrics(source)
			override fun newArray(size: Int): Array<StudentMetrics?> = arrayOfNulls(size)
		}
	}

}
