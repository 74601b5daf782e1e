/*
 * Drives the screen that shows a student's parent code: it subscribes once to the view model's
 * data set and routes every result through showMessage, which stores the code as text and picks an
 * accompanying message. Loading shows the missing-code state, a SUCCESS with data shows the code,
 * and a SUCCESS without data or an ERROR shows the failure message plus the view's error. The view
 * contract and view model must be set before onCreate. A dataAccessId of 0 shows the missing-code
 * state without loading.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract
import contracts.ParentCodePresenter
import contracts.ParentCodeScreen
import app.repository3.RepositoryResult
import app.navigation4.StringIds

class StudentParentCodePresenter : ParentCodePresenter {
    override var isConnected: Boolean = true
    private var viewContract: ParentCodeScreen? = null
    private var text: String? = null
    private var viewModel: StudentParentCodeFragmentContract.ViewModel? = null
    private var pending: Boolean = false
    var positionInGroup: Int = 0
    // Subscribes to the view model's data set only once, on first access
    private val lazyInit by lazy {
        observeDataSet()
    }
    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.dataAccessId = field
            // Result.success(null) is the empty case: it clears text and shows the missing-code
            // message.
            if(field != 0L) viewModel?.retry(false) else showMessage(Result.success(null))
        }
    var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setRefreshing(value)
        }

    override var isInitialized: Boolean = false

    override fun onCreate() {
        initialize()
    }

    private fun initialize(){
        lazyInit
    }
    private fun observeDataSet(){
        val contract = viewContract ?: return
        val data = viewModel?.dataSet ?: return
        data.observe(contract, Observer {
            it ?: return@Observer
            when(it.status){
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                    // While loading, the previous code is cleared and the missing-code message
                    // stays until a result arrives.
                    showMessage(Result.success(null))
                }

                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    // A successful load that brings no code is handled like an error, so the user
                    // sees the failure message rather than the missing one.
                    if (it.data == null) {
                        showMessage(Result.failure(Throwable()))
                        contract.showError(it.resultCode ?: "")
                    } else showMessage(Result.success(it.data))
                }

                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    showMessage(Result.failure(Throwable()))
                    contract.showError(it.resultCode ?: "")
                }
            }
        })
    }

    override fun getText(): String? {
        return text
    }

    override fun setViewContract(contract: ParentCodeScreen) {
        this.viewContract = contract
    }

    override fun refresh(force: Boolean) {
        pending = false
        if (dataAccessId != 0L && force) viewModel?.retry(true)
    }

    override fun restoreState(state: Bundle?) {
        state ?: return
        dataAccessId = state.getLong("dataAccessId")
        positionInGroup = state.getInt("positionInGroup")
        isRefreshing = state.getBoolean("refreshing")
        isInitialized = state.getBoolean("initialized")
        isConnected = state.getBoolean("connected")
        // The code is stored under the String class name as its key; restoring it does not redraw
        // the view, which updates only through showMessage.
        text = state.getString(String::class.java.name)
    }

    override fun saveState(state: Bundle) {
        state.putLong("dataAccessId", dataAccessId)
        state.putInt("positionInGroup", positionInGroup)
        state.putBoolean("refreshing", isRefreshing)
        state.putBoolean("initialized", isInitialized)
        state.putBoolean("connected", isConnected)
        state.putString(String::class.java.name, getText())
    }

    override fun reload() {
        isRefreshing = isRefreshing
        viewModel?.dataAccessId = dataAccessId
        if(dataAccessId != 0L) viewModel?.retry(false)
    }

    override fun setViewModel(viewModel: StudentParentCodeFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    // A missing code and a failed load each show their own message
    fun showMessage(code: Result<String?>) {
        text = code.getOrNull()
        // There are three cases. A success with a code gives no message, so success("AB12") shows
        // that code with an empty message. success(null) gives the missing text. Any failure gives
        // the failed text and leaves text null.
        val message = if(code.exceptionOrNull() == null){
            if(code.getOrNull() == null){
                viewContract?.getContentView()?.context?.getString(StringIds.parentCodeMissing)
            } else null
        }else{
            viewContract?.getContentView()?.context?.getString(StringIds.parentCodeFailed)
        }
        // If the content view or its context is null, no message can be looked up and an empty
        // string is passed instead.
        viewContract?.showParentCode(getText(), message ?: "")
    }
}
