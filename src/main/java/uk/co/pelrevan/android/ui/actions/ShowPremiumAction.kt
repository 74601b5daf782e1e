/*
 * Parcels a single initial item id. When executed, it calls navigateTo on the client's permissions
 * object with a PremiumDetailsListFragmentIntent built from the current user's id and that item
 * id. Nothing happens if getPermissions returns null.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation2.PremiumItemArguments
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent

@Keep
class ShowPremiumAction(private var initialItemId: Long = 0L) : Action {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShowPremiumAction> = ShowPremiumCreator()

    }

    class ShowPremiumCreator : Parcelable.Creator<ShowPremiumAction> {

        override fun createFromParcel(source: Parcel): ShowPremiumAction {
            return ShowPremiumAction(source.readLong())

        }

        override fun newArray(size: Int): Array<ShowPremiumAction?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeLong(initialItemId)
    }

    override fun execute(client: SchoolView) {
        val user: User? = client.getCurrentUser()
        // With no current user the id falls back to 0, as does initialItemId when none is given,
        // so PremiumItemArguments(0, 0) is built in that case.
        val userId = user?.id ?: 0L
        val intent = PremiumDetailsListFragmentIntent(PremiumItemArguments(userId, initialItemId))
        client.getPermissions()?.navigateTo(intent, null)
    }

}
