/*
 * Badge stores one badge's name, description, colour, icon and two flags, and moves them across
 * Android Parcels through writeToParcel and the Parcel constructor, which must keep the same field
 * order. Two badges are equal when their ids match, and hashCode also uses only id, so collections
 * treat an edited copy as the same badge. consume refreshes an existing instance's content from
 * another while leaving its id and cachedAt alone.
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
class Badge : AppEntity, Correspondable
{
    override var id                  = 0L
        set(value) { field = value }

    override var cachedAt : Long          = 0

    var name                                                    = ""
    var description                                             = ""
    var color                                                   = ""
    var icon                                                    = ""
    var isActive                                                = false
    var isGlobal                                                = false

    // Copies every content field from model; id and cachedAt stay as they were, so the receiver
    // keeps its identity.
    fun consume(model: Badge)
    {
        this.name = model.name
        this.description = model.description
        this.color = model.color
        this.icon = model.icon
        this.isActive = model.isActive
        this.isGlobal = model.isGlobal
    }

    override fun describeContents(): Int = 0

    override fun equals(o: Any?) = o is Badge && o.id == this.id

    override fun hashCode(): Int
    {
        // Hashes only id, matching equals; id 5 gives 31 * 1 + 5 = 36.
        return Arrays.hashCode(arrayOf(id))
    }

    // Badges show no image: isImageDisplayed is false and getDisplayImageUrl returns null.
    override fun isImageDisplayed(context: Context): Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Write order is id, name, description, color, icon, isActive, isGlobal, cachedAt; the
        // Parcel constructor reads in exactly this order, so a field added or moved here must
        // change there too.
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(color)
        dest.writeString(icon)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeInt(if (isGlobal) 1 else 0)
        dest.writeLong(cachedAt)
    }

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String = name

    constructor(p: Parcel)
    {
        this.id = p.readLong()
        this.name = p.readString() ?: ""
        this.description = p.readString() ?: ""
        this.color = p.readString() ?: ""
        this.icon = p.readString() ?: ""
        // Flags travel as 1 or 0; any other int reads back as false.
        this.isActive = p.readInt() == 1
        this.isGlobal = p.readInt() == 1
        this.cachedAt = p.readLong()
    }

    companion object {
        const val TABLE = "badges"

        @JvmField
        val CREATOR: Parcelable.Creator<Badge> = object : Parcelable.Creator<Badge> {

            override fun createFromParcel(source: Parcel): Badge
            {
                return Badge(source)
            }

            override fun newArray(size: Int): Array<Badge?> {
                return arrayOfNulls(size)
            }

        }

        fun createDefault() = Badge()
    }

    constructor()

}
