/*
 * Carries a parent's sign-up details together with the InviteCodeValidation that admits them, as a
 * parcellable Auth. The school is not stored. It is rebuilt from the invite code on every read, so
 * only the invite code and the five strings go into the Parcel.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ParentSignUpAuth @JvmOverloads constructor(val inviteCode: InviteCodeValidation,
                       var title: String? = null,
                       val firstName: String? = null,
                       val lastName: String? = null,
                       val email: String? = null,
                       val password: String? = null) : Auth {

        override val school: School
                get() {
                        // Each access builds a new School from School.empty() and fills only id,
                        // name and subdomain from the invite code. Changes made to the returned
                        // object are therefore not seen on the next read.
                        val school = School.empty()

                        school.id = inviteCode.schoolId
                        school.name = inviteCode.schoolName
                        school.subdomain = inviteCode.schoolSubdomain

                        return school
                }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The invite code is written first and inline, so createFromParcel must read it
                // through InviteCodeValidation.CREATOR before it reads the strings.
                inviteCode.writeToParcel(parcel, flags)
                parcel.writeString(title)
                parcel.writeString(firstName)
                parcel.writeString(lastName)
                parcel.writeString(email)
                parcel.writeString(password)
        }

        class ParcelCreator : Parcelable.Creator<ParentSignUpAuth> {

                override fun createFromParcel(parcel: Parcel): ParentSignUpAuth {
                        return ParentSignUpAuth(
                                InviteCodeValidation.CREATOR.createFromParcel(parcel),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<ParentSignUpAuth?> = arrayOfNulls(size)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ParentSignUpAuth> = ParcelCreator()
        }
}
