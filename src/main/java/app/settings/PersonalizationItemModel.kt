/*
 * Wraps a PersonalizationItem as a Parcelable list adapter model that is never used as a header,
 * exposing its id and colour and handing out copies through extract. The wrapped item may be null,
 * in which case id and colour read as 0 and extract returns an empty item.
 */
package app.settings

import android.os.Parcel
import android.os.Parcelable
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class PersonalizationItemModel : BaseAdapterModel {
    private var model: PersonalizationItem? = null

    constructor(model: PersonalizationItem) : super() {
        this.model = model
    }

    private constructor(parcel: Parcel) : super() {
        model = parcel.readParcelable(PersonalizationItem::class.java.classLoader)
    }

    val id: Long get() = model?.id ?: 0L

    fun getColorInt(): Int {
        return model?.colorInt ?: 0
    }

    override fun shouldUseAsHeader() = false

    /**
     * Builds a new item instead of returning the wrapped one: the id is copied explicitly, then
     * consume is given the wrapped item.
     */
    fun extract(): PersonalizationItem {
        val data = PersonalizationItem()

        model?.let {
            data.id = it.id
            data.consume(it)
        }

        return data
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the wrapped item is written, and the private Parcel constructor reads it back, so a
        // null item comes back as null.
        parcel.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalizationItemModel> =
            object : Parcelable.Creator<PersonalizationItemModel> {
                override fun createFromParcel(parcel: Parcel) = PersonalizationItemModel(parcel)
                override fun newArray(size: Int) = arrayOfNulls<PersonalizationItemModel>(size)
            }
    }
}
