package uk.co.pelrevan.android.ui.fragments.requests

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result

/**
 * Follows the choice of a file to upload: reports the picked file ("ASYNC/simple/ok") to the
 * activity, whose action then attaches it.
 */
class SelectUploadAttachmentRequest : BaseRequest {

    constructor() : super()

    private constructor(source: Parcel) : super(source)

    override fun getResult(): Result = Result("ASYNC/simple/ok")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectUploadAttachmentRequest> {
            override fun createFromParcel(source: Parcel): SelectUploadAttachmentRequest = SelectUploadAttachmentRequest(source)
            override fun newArray(size: Int): Array<SelectUploadAttachmentRequest?> = arrayOfNulls(size)
        }
    }
}
