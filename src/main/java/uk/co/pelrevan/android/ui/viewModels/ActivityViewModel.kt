/*
 * Declares an activity view model: children and selected child, settings invalidation,
 * notification item marking, and settable analytics and background.
 */
package uk.co.pelrevan.android.ui.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData

import app.analytics3.ErrorHandler
import app.component.BackgroundContext

@Keep
interface ActivityViewModel {

    fun getChildren(): LiveData<*>
    fun getSelectedChild(): LiveData<*>
    /**
     * DefaultMainActivityViewModel backs this with a CommandLiveData, so each invalidation reaches
     * an observer once.
     */
    fun getInvalidateSettingsCommand(): LiveData<*>
    fun markNotificationItems(uid: Long, showSelected: Boolean)
    fun markSettingsInvalidated()

    var analytics: ErrorHandler?

    var background: BackgroundContext?
}
