package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class CodeAuth(val code: String?, private val school: School) : Auth {
    override fun getSchool(): School = school


    constructor(school: School) : this(null, school)

    /**
     * The school is written inline after the code, not as a nested Parcelable, so no class name
     * precedes it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with (out) {
      writeString(code)
      school.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
      return 0
    }

    class Creator : Parcelable.Creator<CodeAuth> {
      override fun createFromParcel(parcel: Parcel): CodeAuth {
        val code = parcel.readString()
        // Reads the school directly from the current parcel position, mirroring the inline write
        // above.
        val school = School.CREATOR.createFromParcel(parcel)

        return CodeAuth(code, school)
      }

      override fun newArray(size: Int): Array<CodeAuth?> {
        return arrayOfNulls(size)
      }
    }

    companion object CREATOR : Parcelable.Creator<CodeAuth> by Creator()

}
