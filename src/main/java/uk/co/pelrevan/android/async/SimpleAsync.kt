package uk.co.pelrevan.android.async

import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext

/**
 * An operation that does no work of its own: it only carries a result and the invocable that
 * follows it ("ASYNC/simple"), so that an activity can hand them on as a saved state.
 */
class SimpleAsync : AsyncOperation {

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun getRequestId(): String = REQUEST_ID

    override fun process(background: BackgroundContext) {
        background.onAsyncComplete(this)
    }

    companion object {
        const val REQUEST_ID = "simple"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleAsync> {
            override fun createFromParcel(source: Parcel): SimpleAsync = SimpleAsync(source)
            override fun newArray(size: Int): Array<SimpleAsync?> = arrayOfNulls(size)
        }
    }
}
