package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.AppEntity

@Keep
class ReminderDetailsFragmentIntent : FragmentIntent {

    /**
     * Fixed at zero rather than recording a time.
     */
    override val cachedAt: Long = 0

    override val fragmentIntent: FragmentIntent
        get() = this

    /**
     * Stays null after the no-argument constructor until a caller assigns it, and the parcel also
     * accepts null.
     */
    var todoItem: ToDoItem? = null

    private constructor(p: Parcel) {
        todoItem = p.readParcelable(ToDoItem::class.java.classLoader)
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flags of 0 are passed here instead of the caller's flags.
        dest.writeParcelable(todoItem, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReminderDetailsFragmentIntent?> =
                object : Parcelable.Creator<ReminderDetailsFragmentIntent?> {
                    // Declared nullable, but it always returns a new instance read from source.
                    override fun createFromParcel(source: Parcel): ReminderDetailsFragmentIntent? {
                        return ReminderDetailsFragmentIntent(
                            source
                        )
                    }

                    override fun newArray(size: Int): Array<ReminderDetailsFragmentIntent?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
