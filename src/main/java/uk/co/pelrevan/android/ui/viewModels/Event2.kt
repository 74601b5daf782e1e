/*
 * Wraps Parcelable content with a handled flag. getContentIfNotHandled hands the content out once,
 * while peekContent returns it every time, and the flag is kept when the event is parceled.
 */
package uk.co.pelrevan.android.ui.viewModels

import android.os.Parcel
import android.os.Parcelable

/**
 * Used as a wrapper for data that represents an event
 */
class Event2<out T : Parcelable>(
    private val content: T,
    private var _hasBeenHandled: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and sets the flag, and every later call returns null.
        return if (_hasBeenHandled) {
            null
        } else {
            _hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content

    val hasBeenHandled: Boolean
        get() {
            return _hasBeenHandled
        }

    private fun setHasBeenHandled(hasBeenHandled: Boolean) {
        _hasBeenHandled = hasBeenHandled
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(content, flags)
        // Written after the content, so a restored event still counts as consumed.
        out.writeInt(if (_hasBeenHandled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event2<*>> = EventCreator()
    }

    class EventCreator : Parcelable.Creator<Event2<*>> {

        override fun createFromParcel(parcel: Parcel): Event2<*> {
            // The generic type is lost in the parcel, so the event comes back as
            // Event2<Parcelable>. The !! throws if the parcel holds no content.
            return Event2<Parcelable>(
                content = parcel.readParcelable(Event2::class.java.classLoader)!!,
                _hasBeenHandled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Event2<*>?> {
            return arrayOfNulls(size)
        }
    }
}
