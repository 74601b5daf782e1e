/*
 * Wraps a KudosParticipant as a non-header adapter row. The getters forward avatar, points, name
 * parts and the outcome and role descriptions to the participant. The participant is a public
 * property, and unparceling has no fallback value.
 */
package app.kudos.items

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.KudosParticipant
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class KudosParticipantModel(val model: KudosParticipant) : BaseAdapterModel() {

    override fun shouldUseAsHeader(): Boolean = false

    fun getId() = model.id

    fun getUserAvatarUri(): Uri? = model.getUserAvatarUri()

    fun getPoints() = model.points

    fun getUserTitle() = model.userTitle

    fun getUserForename() = model.userForename

    fun getUserSurname() = model.userSurname

    fun getAction() = model.kudosLookupsOutcomeDescription

    fun getRole() = model.kudosLookupsRoleDescription

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosParticipantModel> = ParticipantCreator()
    }

    class ParticipantCreator : Parcelable.Creator<KudosParticipantModel> {

        override fun createFromParcel(parcel: Parcel): KudosParticipantModel {
            // Loads the participant with this class's class loader. The !! throws
            // NullPointerException if the parcel holds null, since no default participant is
            // substituted.
            return KudosParticipantModel(parcel.readParcelable<KudosParticipant>(KudosParticipantModel::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<KudosParticipantModel?> = arrayOfNulls(size)
    }
}
