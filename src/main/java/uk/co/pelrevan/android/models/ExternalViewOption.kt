/*
 * Describes one activity that can open a URI with a given MIME type, and rebuilds its icon and
 * label from the package manager on demand. It can be built from a ResolveInfo or restored from a
 * Parcel. The fields are written and read in the order resolveInfo, mimeType, uri.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class ExternalViewOption : Parcelable {

    constructor(resolveInfo: ResolveInfo, mimeType: String?, uri: Uri) {
        this.resolveInfo = resolveInfo
        this.mimeType = mimeType
        this.uri = uri
    }
    /**
     * A parcel written with a null resolveInfo or uri yields null fields here, which the getters
     * below tolerate.
     */
    constructor(p: Parcel) {
        resolveInfo = p.readParcelable(ResolveInfo::class.java.classLoader)
        mimeType = p.readString()
        uri = p.readParcelable(Uri::class.java.classLoader)
    }

    var resolveInfo: ResolveInfo? = null
    var uri: Uri? = null
    var mimeType: String? = null

    /**
     * Returns null when there is no resolveInfo; otherwise the icon comes from the given context's
     * package manager.
     */
    fun getImage(context: Context): Drawable? {
        return if (resolveInfo != null) resolveInfo?.loadIcon(context.packageManager) else null
    }

    /**
     * Same null rule as getImage; the label is resolved through the package manager on each call.
     */
    fun getTitle(context: Context): CharSequence? {
        return if (resolveInfo != null) resolveInfo!!.loadLabel(context.packageManager) else null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(resolveInfo, 0)
        dest.writeString(mimeType)
        dest.writeParcelable(uri, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalViewOption> = object : Parcelable.Creator<ExternalViewOption> {
            override fun createFromParcel(source: Parcel): ExternalViewOption {
                return ExternalViewOption(source)
            }

            override fun newArray(size: Int): Array<ExternalViewOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
