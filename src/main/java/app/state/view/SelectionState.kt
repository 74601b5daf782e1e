package app.state.view

import android.os.Bundle
import app.state.SessionState
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract

/**
 * State of a content selection screen: the selector it shows, the ids and request code it was opened
 * with, and the view model and view it connects.
 */
interface SelectionState : SessionState {

    override var dataAccessId: Long

    var selectionState: Bundle

    var tag: String

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    fun isConnected(): Boolean

    fun setConnected(connected: Boolean)

    fun getRequestCode(): Int

    fun setRequestCode(requestCode: Int)

    fun getSelector(): ContentSelectionItem?

    fun setSelector(selector: ContentSelectionItem?)

    fun setViewModel(viewModelContract: ContentSelectionFragmentContract.ViewModel)

    fun setViewContract(viewContract: ListControl)

    fun onStart()

    fun onDestroy()

    override fun isActive(): Boolean = isConnected()

    override fun setActive(active: Boolean) = setConnected(active)

    /** The screen the selection is handed to: the request code the screen was opened with. */
    fun screenId(): Int = getRequestCode()

    /** The selections, model key to checked. */
    fun selections(): Bundle = selectionState

    /** Builds the extras of the selected keys; null when the screen opens without extras. */
    fun extrasFactory(): ContentSelectionItem? = getSelector()

    /** Nothing has been restored or read from arguments yet. */
    override fun isNew(): Boolean = !isInitialized()
}
