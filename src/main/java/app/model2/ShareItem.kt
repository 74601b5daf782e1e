/*
 * Bottom-sheet entry for one share target: its icon and label come from the target's ResolveInfo,
 * and choosing it sends either plain text or a typed content Uri straight to that target. One
 * constructor sets the text, the other sets a MIME type and a Uri, and the remaining fields stay
 * null. The parcel carries all four fields, so either kind of item survives a round trip.
 */
package app.model2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class ShareItem: BaseBottomSheetItem {

    private val mResolveInfo: ResolveInfo?
    private var mContent: String? = null
    private var mContentType: String? = null
    private var mContentUri: Uri? = null

    constructor(mResolveInfo: ResolveInfo?, mContent: String?) {
        this.mResolveInfo = mResolveInfo
        this.mContent = mContent
    }

    constructor(mResolveInfo: ResolveInfo?, mContentType: String?, mContentUri: Uri?) {
        this.mResolveInfo = mResolveInfo
        this.mContentType = mContentType
        this.mContentUri = mContentUri
    }

    private constructor(parcel: Parcel) {
        mResolveInfo = parcel.readParcelable(ResolveInfo::class.java.classLoader)
        mContent = parcel.readString()
        mContentType = parcel.readString()
        mContentUri = parcel.readParcelable(Uri::class.java.classLoader)
    }

    /**
     * With no ResolveInfo these return null, and the sheet gets no icon or label for the entry.
     */
    public override fun getImage(context: Context): Drawable? = mResolveInfo?.loadIcon(context.packageManager)

    public override fun getTitle(context: Context): CharSequence? = mResolveInfo?.loadLabel(context.packageManager)

    /**
     * Builds an explicit ACTION_SEND intent aimed at the resolved package and activity. It returns
     * silently if the ResolveInfo, its activityInfo, or the package or class name is missing.
     */
    public override fun performAction(context: Context) {

        val activityInfo = mResolveInfo?.activityInfo ?: return
        val packageName = activityInfo.packageName
        val className = activityInfo.name

        if (packageName == null || className == null) {
            return
        }

        val intent = Intent()
        intent.setClassName(packageName, className)
        intent.action = Intent.ACTION_SEND

        // Text is checked first; the stream branch is taken only when both a MIME type and a Uri
        // are present.
        if (mContent != null) {
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, mContent)
        } else if (mContentType != null && mContentUri != null) {
            intent.type = mContentType
            intent.putExtra(Intent.EXTRA_STREAM, mContentUri)
        }

        // With neither payload the intent is never launched, and a missing target activity is
        // caught and ignored, so nothing is shown in either case.
        if (mContent != null || mContentType != null && mContentUri != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mResolveInfo, 0)
        dest.writeString(mContent)
        dest.writeString(mContentType)
        dest.writeParcelable(mContentUri, 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ShareItem> = object : Parcelable.Creator<ShareItem> {

            override fun createFromParcel(source: Parcel): ShareItem {
                return ShareItem(source)
            }

            override fun newArray(size: Int): Array<ShareItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
