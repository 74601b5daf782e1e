/*
 * Declares what fragment view models offer: a data access id, settable analytics and background,
 * and fragment intents posted to the host.
 */
package uk.co.pelrevan.android.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData

import app.analytics3.ErrorHandler
import app.component.BackgroundContext
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent

@Keep
interface FragmentViewModel {

    enum class SyncState {
        IN_SYNC, OUT_OF_SYNC, IGNORE
    }

    /**
     * BaseFragmentViewModel.getUserRequestData copies it into each UserRequestData; the view
     * models shown start it at 0.
     */
    var dataAccessId: Long

    fun setAnalytics(handler: ErrorHandler)

    fun getAnalytics(): ErrorHandler?

    fun setBackground(background: BackgroundContext)

    fun getBackground(): BackgroundContext?

    fun fragmentIntent(): LiveData<FragmentIntent>

    fun sendFragmentIntent(intent: FragmentIntent)
}
