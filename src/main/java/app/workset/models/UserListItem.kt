/*
 * Non-header adapter row wrapping a User, whose getters pass straight through to the model's
 * fields. Only the User is parceled, and createFromParcel requires it to be read back non-null
 * because the constructor takes a non-null User.
 */
package app.workset.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class UserListItem(private var model: User) : BaseAdapterModel() {

    override fun shouldUseAsHeader(): Boolean {
        return false
    }

    fun getId(): Long {
        return model.id
    }

    fun getLastActivityAt(): Long {
        return model.lastActivityAt
    }

    fun getForename(): String? {
        return model.forename
    }

    fun getSurname(): String? {
        return model.surname
    }

    fun getAvatar(): Uri? {
        return model.avatar
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(model, flags);
    }

    companion object CREATOR : Parcelable.Creator<UserListItem> {

        override fun createFromParcel(parcel: Parcel): UserListItem {
            // If the parcel holds a null User, the !! throws a NullPointerException instead of
            // building an item.
            return UserListItem(parcel.readParcelable(UserListItem::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<UserListItem?> {
            return arrayOfNulls(size)
        }
    }

}
