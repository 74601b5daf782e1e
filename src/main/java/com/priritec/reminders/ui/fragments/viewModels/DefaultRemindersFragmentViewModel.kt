/*
 * Thin view model for the reminders list that forwards loading, deleting and updating a user's
 * reminder instances to a ReminderInstanceRepository.
 */
package com.priritec.reminders.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import com.priritec.reminders.ui.fragments.contracts.RemindersFragmentContract
import android.AppEnvironment
import app.reminders.repo.ReminderInstanceRepository
import app.reminders.repo.ReminderInstanceRepositoryImpl
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultRemindersFragmentViewModel(app: AppEnvironment)
    : BaseFragmentViewModel(app)
    , RemindersFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /**
     * Created per view model from the app environment; as a var it can be replaced, and each call
     * below uses whichever repository is current.
     */
    override var asyncManager: ReminderInstanceRepository = ReminderInstanceRepositoryImpl(app)

    override fun data(userId: Long): LiveData<*> {
        return asyncManager.liveInstancesFor(userId)
    }

    override fun delete(userId: Long, model: ReminderInstance) {
        asyncManager.delete(userId, model)
    }

    override fun update(userId: Long, model: ReminderInstance) {
        asyncManager.update(userId, model)
    }
}
