/*
 * Adapter item that is either a header CharSequence or a DiscussionItem. Its getters replace a
 * missing model or field with a neutral default: an empty string, 0, Uri.EMPTY, the current time
 * or an empty list. extract builds a new DiscussionItem from the wrapped one. Parceling writes the
 * model and then the header through TextUtils, and the private constructor reads them back in that
 * order.
 */
package app.workset.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.priritec.workset.ui.fragments.models.data.DiscussionItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel
import java.util.Date

class DiscussionListItem : BaseAdapterModel {
    var model: DiscussionItem? = null
    var header: CharSequence? = null

    constructor(header: CharSequence?) {
        this.header = header
    }

    constructor(model: DiscussionItem) {
        this.model = model
    }

    override fun shouldUseAsHeader(): Boolean {
        // Any non-null header makes this a header row, even an empty one.
        return header != null
    }

    fun getId(): Long {
        return if (model != null) model!!.id else 0
    }

    val content: String
        get() = if (model != null && model!!.content != null) model!!.content!! else ""

    val userId: Long
        get() = if (model != null) model!!.userId!! else 0

    val userTitle: String
        get() = if (model != null && model!!.userTitle != null) model!!.userTitle!! else ""

    val userForename: String
        get() = if (model != null && model!!.userForename != null) model!!.userForename!! else ""

    val userSurname: String
        get() = if (model != null && model!!.userSurname != null) model!!.userSurname!! else ""

    val userType: String
        get() = if (model != null && model!!.userType != null) model!!.userType!! else ""

    val userAvatarUri: Uri
        get() {
            // Falls back to Uri.EMPTY, so callers get a Uri rather than null.
            var uri = if (model != null) model!!.userAvatarUri else null
            if (uri == null) {
                uri = Uri.EMPTY
            }
            return uri!!
        }

    val attachmentIds: MutableList<Long?>
        get() = if (model != null) model!!.getAttachmentIds().toMutableList<Long?>() else ArrayList<Long?>()

    val createdAtDate: Date
        get() = if (model != null && model!!.createdAtDate != null) model!!.createdAtDate!! else Date()

    override fun describeContents(): Int {
        return 0
    }

    fun extract(): DiscussionItem {
        // The id is set directly and then consume is called with the model; with no model, a
        // default DiscussionItem is returned.
        val discussion = DiscussionItem()

        if (model != null) {
            discussion.id = model!!.id
            discussion.consume(model!!)
        }

        return discussion;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(model, flags)
        // TextUtils writes the CharSequence together with its styling, and CHAR_SEQUENCE_CREATOR
        // in the private constructor reads it back.
        TextUtils.writeToParcel(header, out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscussionListItem> = object : Parcelable.Creator<DiscussionListItem> {
            override fun createFromParcel(parcel: Parcel): DiscussionListItem {
                return DiscussionListItem(parcel)
            }

            override fun newArray(size: Int): Array<DiscussionListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) {
        model = parcel.readParcelable(DiscussionItem::class.java.classLoader)
        header = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    }


}
