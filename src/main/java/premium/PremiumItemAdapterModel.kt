/*
 * Wraps a PremiumItem so an adapter can show it and it can travel in parcels. Parcelling is
 * delegated to the wrapped item, and CREATOR rebuilds the wrapper by reading a PremiumItem back
 * from the same parcel.
 */
package premium

import android.os.Parcel
import android.os.Parcelable
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

data class PremiumItemAdapterModel(private val model: PremiumItem) : BaseAdapterModel() {
    val colorCode: String get() = model.colorCode
    val id: Long get() = model.id

    fun extract() = model

    override fun writeToParcel(out: Parcel, flags: Int) {
        model.writeToParcel(out, flags)
    }

    class ModelCreator : Parcelable.Creator<PremiumItemAdapterModel> {
        override fun createFromParcel(parcel: Parcel) = PremiumItemAdapterModel(
            PremiumItem.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<PremiumItemAdapterModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumItemAdapterModel> = ModelCreator()
    }
}
