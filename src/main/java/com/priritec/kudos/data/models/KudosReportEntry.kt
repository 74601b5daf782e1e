/*
 * Holds an id, a teacherId, three point sums and a badge count. It moves them through a Parcel, or
 * out to JSON through a registered type adapter.
 */
package com.priritec.kudos.data.models

import app.student.json.KudosReportEntryTypeAdapter
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonBuilder

@Keep
class KudosReportEntry : Parcelable {
    var id: Long = 0
    var teacherId: Long = 0
    var positivePointsSumInRange: Long = 0
    var negativePointsSumInRange: Long = 0
    var totalPointsSumInRange: Long = 0
    var badgesCountInRange = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads five longs and then one int, in exactly the order writeToParcel writes them; any
     * change on one side must be mirrored on the other.
     */
    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        teacherId = parcel.readLong()
        positivePointsSumInRange = parcel.readLong()
        negativePointsSumInRange = parcel.readLong()
        totalPointsSumInRange = parcel.readLong()
        badgesCountInRange = parcel.readInt()
    }

    constructor()

    fun toJson(): String {
        // A new builder is made on each call with KudosReportEntryTypeAdapter registered for this
        // class, so that adapter shapes the output.
        val jsonBuilder = JsonBuilder()
        jsonBuilder.registerTypeAdapter(KudosReportEntry::class.java, KudosReportEntryTypeAdapter())
        return jsonBuilder.build().toJson(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(teacherId)
        dest.writeLong(positivePointsSumInRange)
        dest.writeLong(negativePointsSumInRange)
        dest.writeLong(totalPointsSumInRange)
        dest.writeInt(badgesCountInRange)
    }

    companion object {
        fun create(): KudosReportEntry {
            return KudosReportEntry()
        }

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<KudosReportEntry> = object : Parcelable.Creator<KudosReportEntry> {
            override fun createFromParcel(source: Parcel): KudosReportEntry {
                return KudosReportEntry(source)
            }

            override fun newArray(size: Int): Array<KudosReportEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
