/*
 * Carries a nullable title through a Parcel: the public constructor sets it, writeToParcel writes
 * it after the base request's fields, and the private Parcel constructor reads it back in that
 * same order when CREATOR rebuilds the request.
 */
package uk.co.pelrevan.android.ui.fragments.requests

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result

/**
 * A screen's request to show [title] in its activity's title bar.
 */
class ChangeTitleRequest : BaseRequest {

    val title: String?

    constructor(title: String?) : super() {
        this.title = title
    }

    private constructor(source: Parcel) : super(source) {
        title = source.readString()
    }

    /**
     * The result is the same constant string whatever the title is; the title travels only as a
     * field.
     */
    override fun getResult(): Result = Result("DEFAULT_FRAGMENT/changeTitle")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChangeTitleRequest> {
            override fun createFromParcel(source: Parcel): ChangeTitleRequest = ChangeTitleRequest(source)
            override fun newArray(size: Int): Array<ChangeTitleRequest?> = arrayOfNulls(size)
        }
    }
}
