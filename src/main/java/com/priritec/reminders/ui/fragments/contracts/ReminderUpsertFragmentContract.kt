package com.priritec.reminders.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of the add / edit reminder screen.
 */
interface ReminderUpsertFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        /**
         * The repeat type keys that the screen offers.
         */
        fun repeatTypes(userId: Long): LiveData<*>

        /**
         * The tasks that a reminder can be attached to.
         */
        fun tasks(userId: Long): LiveData<*>

        fun upsert(userId: Long, model: ReminderEvent)

        /**
         * Emits once an upsert has been stored.
         */
        fun upsertResult(userId: Long): LiveData<*>
    }
}
