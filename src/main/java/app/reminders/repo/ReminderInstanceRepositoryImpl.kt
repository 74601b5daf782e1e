package app.reminders.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import app.data.repo.ImportDao
import app.data.repo.ReminderEventDao
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ReminderInstance

/**
 * Repository for [ReminderInstance] records.
 *
 * Loading, updating and deleting run in the background; updates and deletions are applied to the
 * matching [ReminderEvent] as well, inside one transaction.
 *
 * @param app The environment providing background execution and database access per data access.
 */
class ReminderInstanceRepositoryImpl(private val app: AppEnvironment) : ReminderInstanceRepository {

    /** LiveData per data access id, holding the reminder instances last loaded for it. */
    private val liveInstancesData = ConcurrentHashMap<Long, MutableLiveData<List<ReminderInstance>>>()

    private fun liveDataFor(dataAccessId: Long): MutableLiveData<List<ReminderInstance>> =
        liveInstancesData.getOrPut(dataAccessId) { MutableLiveData<List<ReminderInstance>>() }

    /**
     * Observes reminder instances for the provided [dataAccessId].
     */
    override fun liveInstancesFor(dataAccessId: Long): LiveData<List<ReminderInstance>> {
        // Starts a background reload and returns at once, so observers first see the previous
        // value.
        refreshInstances(dataAccessId)
        // Each data access id has its own LiveData, so loads for other ids do not reach these
        // observers.
        return liveDataFor(dataAccessId)
    }

    /**
     * Persists the provided [model] and updates the completion flag of its reminder event within a transaction.
     */
    override fun update(dataAccessId: Long, model: ReminderInstance) {
        app.execute { runUpdate(dataAccessId, model) }
    }

    /**
     * Removes the provided [model] and deletes its reminder event within a transaction.
     */
    override fun delete(dataAccessId: Long, model: ReminderInstance) {
        app.execute { runDelete(dataAccessId, model) }
    }

    private fun refreshInstances(dataAccessId: Long) {
        app.execute { loadInstances(dataAccessId) }
    }

    private fun loadInstances(dataAccessId: Long) {
        val dao = app.getDatabaseFor(dataAccessId).getImportDao()
        // postValue is used because this runs off the main thread.
        liveDataFor(dataAccessId).postValue(dao.getAll() as List<ReminderInstance>)
    }

    private fun runUpdate(dataAccessId: Long, model: ReminderInstance) {
        val db = app.getDatabaseFor(dataAccessId)
        val remindersOrm = db.getReminderEventDao()
        val reminderInstancesOrm = db.getImportDao()
        // The instance and its reminder event change together or not at all.
        db.runInTransaction(Callable {
            updateRecords(reminderInstancesOrm, model, remindersOrm)
        })
    }

    private fun updateRecords(
        reminderInstancesOrm: ImportDao,
        model: ReminderInstance,
        remindersOrm: ReminderEventDao
    ): Any? {
        reminderInstancesOrm.update(model)
        // A missing reminder event is tolerated; only the instance is updated then.
        val reminder = remindersOrm.findReminderEvent(model.reminderId)
        if (reminder != null) {
            reminder.isCompleted = model.isCompleted
            remindersOrm.update(reminder)
        }
        // The Callable needs a result; none is used.
        return null
    }

    private fun runDelete(dataAccessId: Long, model: ReminderInstance) {
        val db = app.getDatabaseFor(dataAccessId)
        val remindersOrm = db.getReminderEventDao()
        val reminderInstancesOrm = db.getImportDao()
        db.runInTransaction(Callable {
            deleteRecords(reminderInstancesOrm, model, remindersOrm)
        })
    }

    private fun deleteRecords(
        reminderInstancesOrm: ImportDao,
        model: ReminderInstance,
        remindersOrm: ReminderEventDao
    ): Any? {
        // The instance is deleted first; if no reminder event matches, that delete still stands.
        reminderInstancesOrm.delete(model)
        val reminder = remindersOrm.findReminderEvent(model.reminderId)
        if (reminder != null) {
            remindersOrm.delete(reminder)
        }
        return null
    }
}
