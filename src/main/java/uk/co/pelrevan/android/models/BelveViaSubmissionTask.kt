/*
 * Holds an id, the id of a tray task and three attempt texts, each paired with a correctness flag,
 * and moves them between Android components through a Parcel. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them. CREATOR rebuilds instances through that
 * constructor. The AppEntity display and transfer overrides return only null or false, and
 * cachedAt always reads 0.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class BelveViaSubmissionTask : AppEntity {

	override val cachedAt: Long get() = 0
	/**
	 * The argument is discarded, so cachedAt stays 0 whatever is passed.
	 */
	fun setCachedAt(cachedAt: Long) {}

	var id: String? = null
	var belveViaTrayTaskId: Long = 0L
	var attempt1Text: String? = null
	var isAttempt1Correct = false
	var attempt2Text: String? = null
	var isAttempt2Correct = false
	var attempt3Text: String? = null
	var isAttempt3Correct = false

	constructor()

	constructor(p: Parcel) : this() {
		id = p.readString()
		belveViaTrayTaskId = p.readLong()
		attempt1Text = p.readString()
		// Booleans cross the Parcel as an Int. writeToParcel writes 1 or 0, and only 1 reads back
		// as true.
		isAttempt1Correct = p.readInt() == 1
		attempt2Text = p.readString()
		isAttempt2Correct = p.readInt() == 1
		attempt3Text = p.readString()
		isAttempt3Correct = p.readInt() == 1
	}

	/**
	 * Each field must be written at the same position the Parcel constructor reads it from. A new
	 * field has to be added in the same place in both methods, or every later field is read
	 * wrongly.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeLong(belveViaTrayTaskId)
		dest.writeString(attempt1Text)
		dest.writeInt(if (isAttempt1Correct) 1 else 0)
		dest.writeString(attempt2Text)
		dest.writeInt(if (isAttempt2Correct) 1 else 0)
		dest.writeString(attempt3Text)
		dest.writeInt(if (isAttempt3Correct) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun getDisplayName(context: Context): String? {
		return null
	}

	override fun isImageDisplayed(context: Context): Boolean {
		return false
	}

	override fun getDisplayImageUrl(context: Context): String? {
		return null
	}

	override fun isTransferable(model: AppEntity): Boolean {
		return false
	}

	companion object {
		const val STATISTICS = "statistics"

		@JvmField
		val CREATOR: Parcelable.Creator<BelveViaSubmissionTask> = object :
			Parcelable.Creator<BelveViaSubmissionTask> {
			override fun createFromParcel(source: Parcel): BelveViaSubmissionTask {
				return BelveViaSubmissionTask(source)
			}

			override fun newArray(size: Int): Array<BelveViaSubmissionTask?> {
				return arrayOfNulls(size)
			}
		}
	}

}
