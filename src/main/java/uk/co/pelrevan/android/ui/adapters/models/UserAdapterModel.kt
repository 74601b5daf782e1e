/*
 * Presents a non-null User as a list row and fills in the id matching that the base class leaves
 * as no-ops. The name getters turn null names into empty strings, isId and isSameId compare user
 * ids, and extractId hands back the raw id. Only the user is parcelled, and a null read back falls
 * back to a default User.
 */
package uk.co.pelrevan.android.ui.adapters.models

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.User

class UserAdapterModel : BaseAdapterModel {

    private val user: User

    val forename: String
        get() = user.forename ?: ""

    val id: Long
        get() = user.id

    val surname: String
        get() = user.surname ?: ""

    constructor(user: User) : super() {
        this.user = user
    }

    /**
     * Returns a copy of the wrapped [user].
     */
    fun extract(): User {
        return user.copy()
    }

    override fun isId(id: Long): Boolean {
        return this.id == id
    }

    override fun extractId(): Any? {
        return user.id
    }

    override fun isSameId(adapterModel: AdapterModel): Boolean {
        // For any model that is not a UserAdapterModel the left side is null, which never equals
        // this Long id, so the result is false.
        return (adapterModel as? UserAdapterModel)?.id == id
    }

    override fun describeContents(): Int
            = 0

    override fun shouldUseAsHeader(): Boolean {
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, 0)
    }

    private constructor(parcel: Parcel) : super() {
        // The elvis keeps the field non-null when the parcel held null.
        user = parcel.readParcelable(User::class.java.classLoader) ?: User()
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<UserAdapterModel> {
            override fun createFromParcel(source: Parcel): UserAdapterModel
                    = UserAdapterModel(source)

            override fun newArray(size: Int): Array<UserAdapterModel?>
                    = arrayOfNulls(size)
        }
    }
}
