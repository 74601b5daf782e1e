package app.reminders.repo

import androidx.lifecycle.LiveData
import uk.co.pelrevan.android.db.entities.ReminderInstance

/**
 * The reminder instances of one user (data access id): observed as a list, updated and deleted.
 */
interface ReminderInstanceRepository {

    fun liveInstancesFor(dataAccessId: Long): LiveData<List<ReminderInstance>>

    fun update(dataAccessId: Long, model: ReminderInstance)

    fun delete(dataAccessId: Long, model: ReminderInstance)
}
