/*
 * Wraps either a DocumentFile or a header label as one adapter model, so a single list can mix
 * section headers with file rows. Each public constructor sets only one of the two. The file
 * getters fall back to false, 0L or null when only a header is set. The Parcelable code carries
 * just the file.
 */
package app.document

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class DocumentFileItem : BaseAdapterModel {

    /**
     * Null for header items, which is why every getter below uses a safe call with a default.
     */
    private var model: DocumentFile? = null
    var header: CharSequence? = null

    val isDirectory: Boolean
        get() = model?.isDirectory ?: false

    val isLink: Boolean
        get() = model?.isLink ?: false

    val id: Long
        get() = model?.id ?: 0L

    val filename: String?
        get() = model?.filename

    val fileUrl: String?
        get() = model?.fileUrl

    override fun shouldUseAsHeader(): Boolean {
        return header != null
    }


    constructor(model: DocumentFile) {
        this.model = model
    }

    constructor(header: CharSequence) {
        this.header = header
    }


    /**
     * Rebuilds only the model, the one value writeToParcel writes, so header stays null here.
     */
    private constructor(parcel: Parcel) {
        this.model = parcel.readParcelable(DocumentFile::class.java.classLoader)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.model, flags)
    }


    // Returns a new DocumentFile carrying the wrapped file's id and data
    fun extract(): DocumentFile {
        val documentFile = DocumentFile.createEmpty()
        val model = this.model

        // A header item has no model, so it yields the empty DocumentFile untouched.
        if (model != null) {
            documentFile.id = model.id
            documentFile.consume(model)
        }

        return documentFile
    }


    companion object {

        @JvmField val CREATOR: Parcelable.Creator<DocumentFileItem> = object : Parcelable.Creator<DocumentFileItem> {

            override fun createFromParcel(source: Parcel): DocumentFileItem {
                return DocumentFileItem(source)
            }

            override fun newArray(size: Int): Array<DocumentFileItem?> {
                return arrayOfNulls(size)
            }

        }

    }

}
