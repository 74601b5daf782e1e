/*
 * Holds a tray task's id, text, tray id, definition, sentence and file URL, and carries them
 * across a Parcel. The Parcel constructor and writeToParcel use one fixed field order, and CREATOR
 * rebuilds instances through that constructor. The AppEntity display and transfer overrides return
 * only null or false.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class BelveViaTrayTask : AppEntity {
    /**
     * Fixed at 0, and no setter is provided.
     */
    override val cachedAt: Long = 0
    var id: Long = 0L
    var text: String? = null
    var trayId: Long = 0L
    var definition: String? = null
    var sentence: String? = null
    var fileUrl: String? = null

    constructor()

    /**
     * The read order, id, text, trayId, definition, sentence, fileUrl, must match writeToParcel
     * exactly, or later fields pick up the wrong values.
     */
    constructor(p: Parcel): this() {
        id = p.readLong()
        text = p.readString()
        trayId = p.readLong()
        definition = p.readString()
        sentence = p.readString()
        fileUrl = p.readString()
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any reordering here must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(text)
        dest.writeLong(trayId)
        dest.writeString(definition)
        dest.writeString(sentence)
        dest.writeString(fileUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BelveViaTrayTask> = object :
            Parcelable.Creator<BelveViaTrayTask> {
            override fun createFromParcel(source: Parcel): BelveViaTrayTask {
                return BelveViaTrayTask(source)
            }

            override fun newArray(size: Int): Array<BelveViaTrayTask?> {
                return arrayOfNulls(size)
            }
        }

        const val ATTEMPT = "attempt"
        const val ORDER = "order"
    }

}
