/*
 * Holds a submission method, with a name and two flags, and parcels it field by field in a fixed
 * order; two methods are equal when their ids match. The flags go through ParcelUtils on both
 * write and read, so each flag's position and helper must stay paired. consume copies only the
 * name and the flags, leaving id and cachedAt untouched.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.ParcelUtils
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable
import java.util.Arrays

@Keep
class SubmissionMethod() : AppEntity, Correspondable {

        override var id: Long = 0
        var name: String = ""
        var isThirdPartySubmission: Boolean = false
        var isGlobal: Boolean = false
        override var cachedAt: Long = 0

    companion object {

        const val TABLE = "submission_methods"

        @JvmField val CREATOR: Parcelable.Creator<SubmissionMethod> = object : Parcelable.Creator<SubmissionMethod> {
            override fun createFromParcel(source: Parcel): SubmissionMethod = SubmissionMethod(source)
            override fun newArray(size: Int): Array<SubmissionMethod?> = arrayOfNulls(size)
        }

        fun create(): SubmissionMethod {
            return SubmissionMethod()
        }
    }

    /**
     * The read order must mirror writeToParcel: id, name, the two flags, then cachedAt. A null
     * name becomes an empty string.
     */
    constructor(p: Parcel) : this() {
        id = p.readLong()
        name = p.readString() ?: ""
        isThirdPartySubmission = ParcelUtils.readBoolean(p)
        isGlobal = ParcelUtils.readBoolean(p)
        cachedAt = p.readLong()
    }

    fun consume(model: SubmissionMethod) {
        name = model.name
        isThirdPartySubmission = model.isThirdPartySubmission
        isGlobal = model.isGlobal
    }

    /**
     * Two methods with the same id are equal even if their name or flags differ, so sets and maps
     * treat a refreshed copy as the same entry.
     */
    override fun equals(other: Any?): Boolean {
        return other is SubmissionMethod && other.id == id
    }

    override fun hashCode(): Int {
        // Built from id alone, which keeps it consistent with equals.
        return Arrays.hashCode(arrayOf<Any?>(id))
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        ParcelUtils.writeBoolean(dest, isThirdPartySubmission)
        ParcelUtils.writeBoolean(dest, isGlobal)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(context: Context): String {
        return name
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }
}
