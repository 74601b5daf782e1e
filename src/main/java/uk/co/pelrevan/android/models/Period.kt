/*
 * Immutable start and end times in milliseconds, which can be passed through a Parcel.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Period(val startMillis: Long,
             val endMillis: Long) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeLong(startMillis)
                dest.writeLong(endMillis)
        }

        /**
         * Reads the two longs in the order writeToParcel writes them, start before end. The
         * anonymous CREATOR delegates to this private constructor.
         */
        private constructor(source: Parcel) : this(
                source.readLong(),
                source.readLong()
        )

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Period> = object : Parcelable.Creator<Period> {
                        override fun createFromParcel(source: Parcel): Period = Period(source)
                        override fun newArray(size: Int): Array<Period?> = arrayOfNulls(size)
                }
        }
}
