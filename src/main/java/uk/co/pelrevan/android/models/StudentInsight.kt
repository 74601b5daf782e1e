/*
 * Holds a student's attendance and punctuality rates and two absence counts. It can be passed
 * through a Parcel or turned into JSON. The Parcel constructor and writeToParcel share one field
 * order. toJson delegates formatting to StudentInsightAdapter.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import app.json.attendance.StudentInsightAdapter

@Keep
class StudentInsight() : Parcelable {

	var id: Long = 0
	var attendanceRate: Double = 0.0
	var punctualityRate: Double = 0.0
	var unauthorizedAbsencesCount: Int = 0
	var lateBeforeRegistrationCount: Int = 0

	/**
	 * This constructor is private, so Parcel input reaches it only through CREATOR.
	 */
	private constructor(parcel: Parcel) : this() {
		id = parcel.readLong()
		attendanceRate = parcel.readDouble()
		punctualityRate = parcel.readDouble()
		unauthorizedAbsencesCount = parcel.readInt()
		lateBeforeRegistrationCount = parcel.readInt()
	}

	/**
	 * A new Gson instance is built on each call with StudentInsightAdapter registered for this
	 * class, so the JSON shape is whatever that adapter writes, not the default field reflection.
	 */
	fun toJson(): String {
		val builder = GsonBuilder()
		builder.registerTypeAdapter(StudentInsight::class.java, StudentInsightAdapter())
		return builder.create().toJson(this)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<StudentInsight> {
			override fun createFromParcel(source: Parcel) = StudentInsight(source)
			override fun newArray(size: Int) = arrayOfNulls<StudentInsight>(size)
		}

		/**
		 * Returns an instance with every field at zero.
		 */
		fun create() = StudentInsight()
	}

	/**
	 * Write order must match the Parcel constructor: id, attendanceRate, punctualityRate,
	 * unauthorizedAbsencesCount, lateBeforeRegistrationCount.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(id)
		dest.writeDouble(attendanceRate)
		dest.writeDouble(punctualityRate)
		dest.writeInt(unauthorizedAbsencesCount)
		dest.writeInt(lateBeforeRegistrationCount)
	}

	override fun describeContents(): Int {
		return 0
	}
}
