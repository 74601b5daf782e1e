/*
 * Presents a database Badge entity as a non-header adapter row whose getters read through to the
 * wrapped badge. extract starts from Badge.createDefault, sets the id and consumes the wrapped
 * badge into it. Parceling stores only the badge.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class BadgeItemModel(private var model: Badge) : BaseAdapterModel() {

    /**
     * When the parcel yields a null badge, Badge.createDefault stands in so restoring does not
     * fail.
     */
    private constructor(parcel: Parcel) : this(parcel.readParcelable<Badge>(Badge::class.java.classLoader)
            ?: Badge.createDefault())

    fun extract(): Badge = Badge.createDefault()
            .also { extract ->
                extract.id = model.id.toLong()
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    fun getId(): Long = model.id

    fun getIcon() = model.icon

    fun getColor() = model.color

    fun getName() = model.name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgeItemModel> {
            override fun createFromParcel(parcel: Parcel): BadgeItemModel = BadgeItemModel(parcel)

            override fun newArray(size: Int): Array<BadgeItemModel?> = arrayOfNulls(size)
        }
    }
}
