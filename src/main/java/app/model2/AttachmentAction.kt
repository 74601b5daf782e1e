/*
 * Describes a bottom-sheet item that opens an attachment in print mode. It carries an access id, a
 * MIME type and either a remote URL or a local Uri, and it can be rebuilt from a Parcel. On tap,
 * performAction wraps these values in a default Attachment and bundles it with the access id and a
 * print flag. It then starts the activity named by ActivityClassNames.Lookup and, for a SchoolView
 * context, tracks a FilterScreen event. writeToParcel and the private Parcel constructor must keep
 * the same field order.
 */
package app.model2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.FilterScreen
import app.base2.SchoolView
import app.format.ActivityClassNames
import app.format.resolveDrawable
import app.navigation4.ColorRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class AttachmentAction : BaseBottomSheetItem {

    /**
     * dataAccessId is read last, after mimeType.
     */
    private constructor(`in`: Parcel) {
        url = `in`.readString()
        localUri = `in`.readParcelable(Uri::class.java.classLoader)
        mimeType = `in`.readString()
        dataAccessId = `in`.readLong()
    }

    /**
     * Used for a remote file. localUri stays null and becomes Uri.EMPTY when the action runs.
     */
    constructor(dataAccessId: Long, url: String?, mimeType: String?) {
        this.dataAccessId = dataAccessId
        this.url = url
        this.mimeType = mimeType
    }

    /**
     * Used for a local file. url stays null and becomes an empty string when the action runs.
     */
    constructor(dataAccessId: Long, localUri: Uri?, mimeType: String?) {
        this.dataAccessId = dataAccessId
        this.localUri = localUri
        this.mimeType = mimeType
    }

    private var dataAccessId: Long = 0
    private val mimeType: String?
    private var url: String? = null

    private var localUri: Uri? = null

    override fun getImage(context: Context) = context.theme.resolveDrawable(context, ColorRes.printIcon)

    override fun getTitle(context: Context) = context.resources.getString(StringIds.printTitle)!!

    override fun performAction(context: Context) {
        val attachmentIntent = Intent().apply {
            setClassName(context, ActivityClassNames.Lookup.get())
        }
        val attachmentBundle = Bundle()

        // Null url and localUri are replaced with empty values, so the Attachment always gets a
        // non-null fileUrl and localUri. The filename is fixed whatever the source.
        val content = Attachment.createDefault().apply {
            contentType = mimeType
            filename = "Classly"
            fileUrl = this@AttachmentAction.url ?: ""
            localUri = this@AttachmentAction.localUri ?: Uri.EMPTY
        }

        attachmentBundle.apply {
            putLong("dataAccessId", dataAccessId)
            // Keyed by the Content class name, so the receiving screen must read it under that
            // same key.
            putParcelable(Content::class.java.name, content)
            putBoolean("printMode", true)
        }

        attachmentIntent.putExtras(attachmentBundle)
        context.startActivity(attachmentIntent)

        // Analytics runs after the activity is started. It is skipped for any context that is not
        // a SchoolView.
        val schoolView = context as? SchoolView
        if (schoolView != null) {
            val screenEvent = FilterScreen(schoolView.background)
            schoolView.background.analytics.track(screenEvent)
        }
    }

    /**
     * url, localUri, mimeType, dataAccessId, in the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeParcelable(localUri, 0)
        dest.writeString(mimeType)
        dest.writeLong(dataAccessId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentAction> = object : Parcelable.Creator<AttachmentAction> {
            override fun createFromParcel(source: Parcel): AttachmentAction {
                return AttachmentAction(source)
            }

            override fun newArray(size: Int): Array<AttachmentAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
