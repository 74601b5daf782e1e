/*
 * Holds a detention template's id and description and carries them through a Parcel. Equality uses
 * id alone, and the hash also mixes in the class object. It shows no image and reports an empty
 * display name rather than null.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays

@Keep
class DetentionTemplate : AppEntity {
    var id: Long = 0
    var description: String = ""
    override val cachedAt: Long = 0

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = ""

    constructor()

    /**
     * Reads id and then description, the order writeToParcel uses; a null description becomes "".
     */
    constructor(p: Parcel) {
        id = p.readLong()
        description = p.readString() ?: ""
    }

    override fun equals(other: Any?): Boolean = other is DetentionTemplate && other.id == id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf(DetentionTemplate::class.java, id))

    override fun describeContents(): Int = 0

    /**
     * Keep this order in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(id)
        writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetentionTemplate> =
                object : Parcelable.Creator<DetentionTemplate> {
                    override fun createFromParcel(source: Parcel): DetentionTemplate =
                            DetentionTemplate(source)

                    override fun newArray(size: Int): Array<DetentionTemplate?> = arrayOfNulls(size)
                }
    }
}
