/*
 * Carries a quiz's id and whether every attempt has been used, as a Parcelable whose identity is
 * the id alone.
 */
package com.priritec.workset.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.ParcelUtils
import java.util.Arrays

@Keep
class QuizItem() : Parcelable {

    var id: Long = 0
    var isFinishedAllAttempts: Boolean = false

    /**
     * Reads in the same order that writeToParcel writes: the id first, then the flag through
     * ParcelUtils.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        isFinishedAllAttempts = ParcelUtils.readBoolean(parcel)
    }

    /**
     * Only the attempts flag is copied; this object's id is left as it is.
     */
    fun consume(model: QuizItem) {
        isFinishedAllAttempts = model.isFinishedAllAttempts
    }

    override fun equals(other: Any?): Boolean {
        if (other !is QuizItem) return false
        return other.id == this.id
    }

    /**
     * Hashes a one-element array holding id, so it agrees with equals.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        ParcelUtils.writeBoolean(dest, isFinishedAllAttempts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizItem> = object : Parcelable.Creator<QuizItem> {
            override fun createFromParcel(source: Parcel): QuizItem = QuizItem(source)

            override fun newArray(size: Int): Array<QuizItem?> = arrayOfNulls(size)
        }
    }
}
