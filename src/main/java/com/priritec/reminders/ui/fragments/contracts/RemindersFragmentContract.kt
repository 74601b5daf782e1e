package com.priritec.reminders.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.reminders.repo.ReminderInstanceRepository
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of the reminders list screen.
 */
interface RemindersFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        /**
         * Where the reminder instances are read from and written to.
         */
        var asyncManager: ReminderInstanceRepository

        fun data(userId: Long): LiveData<*>

        fun delete(userId: Long, model: ReminderInstance)

        fun update(userId: Long, model: ReminderInstance)
    }
}
