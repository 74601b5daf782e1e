/*
 * Wraps a class-group entity with a favourite flag so it can sit in an adapter and travel through
 * a Parcel. writeToParcel and the nested creator must agree on field order: the entity's fields
 * first, then the flag as an int.
 */
package app.myclasses.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.ClassGroup as MyClassesItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

/**
 * Adapter model wrapping a MyClassesItem together with its favourite flag
 */
class FavouriteMyClassItem(var model: MyClassesItem,
                           var isFavourite: Boolean = false) : BaseAdapterModel() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        model.writeToParcel(out, flags)
        // The flag goes after the entity's own fields, so createFromParcel has to read the entity
        // first and this int second.
        out.writeInt(if (isFavourite) 1 else 0)
    }

    // Returns a fresh copy of the wrapped item
    fun extract(): MyClassesItem {
        val item = MyClassesItem()
        item.id = model.id
        item.consume(model)

        return item
    }

    val id: Long
        get() = model.id

    val name: String?
        get() = model.name

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FavouriteMyClassItem> = FavouriteCreator()

        class FavouriteCreator : Parcelable.Creator<FavouriteMyClassItem> {
            override fun createFromParcel(parcel: Parcel): FavouriteMyClassItem {
                val model = MyClassesItem.CREATOR.createFromParcel(parcel)
                // Any nonzero int reads as favourite, which matches the 1 or 0 written by
                // writeToParcel.
                val isFav = parcel.readInt() != 0
                return FavouriteMyClassItem(model, isFav)
            }

            override fun newArray(size: Int): Array<FavouriteMyClassItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
