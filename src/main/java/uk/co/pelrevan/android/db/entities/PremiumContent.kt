/*
 * A minimal cached entity that carries only an id and a cache timestamp. writeToParcel writes them
 * in that order, and the Parcel constructor called by CREATOR reads them back in the same order.
 * It reports no name or image and is never transferable, and equality compares id only among
 * PremiumContent instances.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class PremiumContent() : AppEntity, Correspondable {

    override var cachedAt: Long = 0

    override var id: Long = 0

    constructor(p: Parcel): this() {
        this.id = p.readLong()
        this.cachedAt = p.readLong()
    }

    fun consume(model: PremiumContent) {

    }

    override fun equals(other: Any?): Boolean {
        return other is PremiumContent && other.id == this.id
    }

    override fun hashCode(): Int {
        // Hashing the class object together with the id gives a value unlike a bare-id hash. It
        // stays consistent with equals, which also matches only PremiumContent instances with the
        // same id.
        return Arrays.hashCode(arrayOf<Any>(PremiumContent::class.java, this.id))
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(cachedAt)
    }

    companion object {

        const val TABLE = "premium_contents"

        @JvmField
        val CREATOR: Parcelable.Creator<PremiumContent> = object : Parcelable.Creator<PremiumContent> {
            override fun createFromParcel(source: Parcel): PremiumContent {
                return PremiumContent(source)
            }

            override fun newArray(size: Int): Array<PremiumContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
