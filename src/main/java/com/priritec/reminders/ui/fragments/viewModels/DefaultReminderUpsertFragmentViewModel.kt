/*
 * Backs the reminder create and edit screen: it serves a fixed list of repeat-type keys and the
 * to-do items that can be linked, and it saves a reminder. Saving writes the event and replaces
 * its instances with a single one dated at the next occurrence, all inside one database
 * transaction, then reports analytics and posts the saved event. Results reach observers through
 * MutableLiveData fields that stay the same across calls, so each request only refreshes the value
 * the screen already observes. The repeat keys posted by fetchRepeatTypesAsync are the same
 * strings the upsert date calculation matches.
 */
package com.priritec.reminders.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.collections.CollectionUtils
import com.priritec.reminders.ui.fragments.contracts.ReminderUpsertFragmentContract
import android.AppEnvironment
import app.analytics.events.RepeatScreen
import app.cache.state.ReminderEventFilter
import app.format.DateFormats
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import java.util.Date

@Keep
class DefaultReminderUpsertFragmentViewModel(val app: AppEnvironment)
    : BaseFragmentViewModel(app), ReminderUpsertFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    var observableRepeatTypes = MutableLiveData<List<String>>()

    var observableTasks = MutableLiveData<Collection<*>>()

    var observableReminderEvent = MutableLiveData<ReminderEvent>()

    private fun fetchRepeatTypesAsync(userId: Long) {
        // userId is not used here; the list is the same for every user.
        app.runOnUiThread {
            val list = CollectionUtils.toList(
                    "never",
                    "every_day",
                    "week",
                    "every_two_weeks",
                    "every_month",
                    "every_year"
            )
            observableRepeatTypes.postValue(list)
        }
    }

    private fun fetchTasksAsync(userId: Long) {
        app.runOnUiThread {
            val db = app.getDatabaseFor(userId)
            // Custom items and items whose classTaskId is null or 0 are dropped, so only items
            // tied to a class task are offered.
            val list = (db.getReportDao().all as List<ToDoItem>)
                    .filterNot { it.custom }
                    .filter { it.classTaskId != null && it.classTaskId != 0L }
            observableTasks.postValue(list)
        }
    }

    override fun repeatTypes(userId: Long): LiveData<*> {
        // Every call starts a new fetch and returns the same LiveData, which then receives the
        // fresh list.
        fetchRepeatTypesAsync(userId)
        return observableRepeatTypes
    }

    override fun tasks(userId: Long): LiveData<*> {
        fetchTasksAsync(userId)
        return observableTasks
    }

    override fun upsert(userId: Long, model: ReminderEvent) {
        app.runOnUiThread {
            val db = app.getDatabaseFor(userId)
            val reminderEventsOrm = db.getAbsenceDao()
            val reminderInstancesOrm = db.getRecordDao()
            db.runInTransaction {
                val start = System.currentTimeMillis()
                model.cachedAt = start
                // The id returned by insert is written back to the model so the filter and the new
                // instance below point at the stored row.
                model.id = reminderEventsOrm.insert(model)
                val filter = ReminderEventFilter()
                filter.reminderEventId = model.id
                // Date of the next instance, based on the repeat type
                val offset =
                        if (model.reminderOriginDate.time < start) {
                            // dt is how far in the past the origin lies; subtracting dt modulo the
                            // period from now lands on the latest past occurrence, and adding one
                            // period gives the next. E.g. daily, origin two days ago at 10:00, now
                            // 15:00: dt mod a day is 5 hours, now minus 5 hours is 10:00 today,
                            // plus a day is 10:00 tomorrow. When dt is an exact multiple, the
                            // result is now plus one period.
                            val dt = start - model.reminderOriginDate.time
                            val repeat = model.repeatType
                            when(repeat) {
                                "never" -> {
                                    // A one-off reminder keeps its past origin date, as do unknown
                                    // repeat types below.
                                    model.reminderOriginDate.time
                                }
                                "every_day" -> {
                                    start - dt % 86400000L + 86400000L
                                }
                                "week" -> {
                                    start - dt % 604800000L + 604800000L
                                }
                                "every_two_weeks" -> {
                                    start - dt % 1209600000L + 1209600000L
                                }
                                "every_month" -> {
                                    // Months and years are handed to DateFormats helpers with the
                                    // origin and now, rather than stepped by a fixed millisecond
                                    // period.
                                    DateFormats.getNextMonthlyMillis(model.reminderOriginDate.time, start)
                                }
                                "every_year" -> {
                                    DateFormats.getNextYearlyMillis(model.reminderOriginDate.time, start)
                                }
                                else -> {
                                    model.reminderOriginDate.time
                                }
                            }
                        }
                        else model.reminderOriginDate.time
                // Instances already stored for this event id are removed so that only the instance
                // inserted below remains for it.
                if (model.id != 0L) {
                    val instances = reminderInstancesOrm.queryAll(filter, null) as List<ReminderInstance>
                    instances.forEach { reminderInstancesOrm.delete(it) }
                }
                // The instance copies completion, assignment and message from the event and shares
                // its cachedAt timestamp.
                val instance = ReminderInstance.createEmpty()
                instance.reminderId = model.id
                instance.isCompleted = model.isCompleted
                instance.assignmentId = model.assignmentId
                instance.assignmentType = model.assignmentType
                instance.message = model.message
                instance.reminderInstanceDate = Date(offset)
                instance.cachedAt = start
                reminderInstancesOrm.insert(instance)
                null
            }
            // Analytics are reported only when a background is available; the repeat screen counts
            // as enabled when the reminder has a non-zero assignment id.
            getBackground()?.let {
                val handler = RepeatScreen(it)
                handler.repeatType = model.repeatType
                handler.isEnabled = model.assignmentId != 0L
                getAnalytics()?.isHandledBy(handler)
            }
            app.setUserId(userId)
            // postValue delivers the saved model, with its new id, to observers of upsertResult.
            observableReminderEvent.postValue(model)
        }
    }

    override fun upsertResult(userId: Long): LiveData<*> {
        return observableReminderEvent
    }
}
