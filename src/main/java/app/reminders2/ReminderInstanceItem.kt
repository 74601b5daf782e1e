package app.reminders2

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

/**
 * One row of the reminder list: the reminder instance it shows, with its message, date and
 * completed state as the row binds them.
 */
class ReminderInstanceItem(var model: ReminderInstance) : BaseAdapterModel() {

    val message: CharSequence
        get() = model.message

    val date: Date
        get() = model.reminderInstanceDate

    val isCompleted: Boolean
        get() = model.isCompleted

    /**
     * Returns a fresh copy with the same id, never the wrapped instance.
     */
    fun extract(): ReminderInstance {
        return ReminderInstance(id = model.id).also {
            it.consume(model)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReminderInstanceItem> = object : Parcelable.Creator<ReminderInstanceItem> {
            override fun createFromParcel(source: Parcel): ReminderInstanceItem =
                ReminderInstanceItem(
                    source.readParcelable<ReminderInstance>(ReminderInstance::class.java.classLoader)
                        ?: ReminderInstance()
                )

            override fun newArray(size: Int): Array<ReminderInstanceItem?> = arrayOfNulls(size)
        }
    }
}
