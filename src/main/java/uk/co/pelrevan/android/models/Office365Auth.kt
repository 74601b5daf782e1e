package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Office365Auth(val code: String? = null,
                    private val school: School) : Auth {

        override fun getSchool(): School = school


        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(code)
                // The school is written inline after the code rather than as a nested Parcelable,
                // so the reader must use School.CREATOR directly at the same position.
                school.writeToParcel(parcel, flags)
        }

        class ParcelCreator : Parcelable.Creator<Office365Auth> {

                /**
                 * Reads the code, then the school, in the order writeToParcel wrote them.
                 */
                override fun createFromParcel(parcel: Parcel): Office365Auth =
                        Office365Auth(
                                parcel.readString(),
                                School.CREATOR.createFromParcel(parcel)
                        )

                override fun newArray(size: Int): Array<Office365Auth?> = arrayOfNulls(size)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Office365Auth> = ParcelCreator()
        }
}
