package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Parcels as nothing but the embedded School, with no tag or flag of its own.
 */
@Keep
class TokenAuth(private var school: School) : Auth {
    override fun getSchool(): School = school

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The school is written straight into the parcel, so the reader must use School.CREATOR at
        // the same position.
        school.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenAuth> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TokenAuth> {
        override fun createFromParcel(parcel: Parcel): TokenAuth {
            val school = School.CREATOR.createFromParcel(parcel)
            return TokenAuth(school)
        }

        override fun newArray(size: Int) = arrayOfNulls<TokenAuth?>(size)
    }
}
