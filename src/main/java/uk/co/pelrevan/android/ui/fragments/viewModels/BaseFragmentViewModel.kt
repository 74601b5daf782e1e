package uk.co.pelrevan.android.ui.fragments.viewModels

import android.AppEnvironment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ErrorHandler
import app.repository3.RepositoryResult
import app.component.BackgroundContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * Base of the fragments' view models: it keeps the analytics and background it is given, sends
 * fragment intents to the hosting activity once each, and runs repository requests for the
 * signed-in user.
 */
abstract class BaseFragmentViewModel(private val environment: AppEnvironment) : ViewModel(), FragmentViewModel {

    private var analytics: ErrorHandler? = null
    private var background: BackgroundContext? = null

    private val fragmentIntents = SingleLiveEvent()

    override fun setAnalytics(handler: ErrorHandler) {
        this.analytics = handler
    }

    override fun getAnalytics(): ErrorHandler? = analytics

    override fun setBackground(background: BackgroundContext) {
        this.background = background
    }

    override fun getBackground(): BackgroundContext? = background

    @Suppress("UNCHECKED_CAST")
    override fun fragmentIntent(): LiveData<FragmentIntent> = fragmentIntents as LiveData<FragmentIntent>

    override fun sendFragmentIntent(intent: FragmentIntent) {
        fragmentIntents.postValue(intent)
    }

    /**
     * The signed-in user, account and server with this view model's data access id, or null while
     * nobody is signed in.
     */
    fun getUserRequestData(): UserRequestData? {
        val context = environment.getBackground()
        val user = context.getUser() ?: return null
        val account = context.getAccount() ?: return null

        return UserRequestData(user, account, context.getServer(), dataAccessId)
    }

    /**
     * Runs the repository request for the signed-in user. With nobody signed in, or when the
     * request fails, one error result carrying the identifier is emitted.
     */
    protected fun <T> requestRepositoryFlow(
        identifier: String,
        request: (UserRequestData) -> Flow<RepositoryResult<T>>
    ): Flow<RepositoryResult<T>> {
        val userRequestData = getUserRequestData()
            ?: return flowOf(RepositoryResult.error(identifier, null))

        return request(userRequestData).catch { emit(RepositoryResult.error(identifier, null)) }
    }

    /**
     * The LiveData form of [requestRepositoryFlow]: with nobody signed in it holds one error result.
     */
    protected fun <T> requestRepositoryLiveData(
        identifier: String,
        request: (UserRequestData) -> LiveData<T>
    ): LiveData<T> {
        val userRequestData = getUserRequestData()

        @Suppress("UNCHECKED_CAST")
        return if (userRequestData != null) request(userRequestData)
        else MutableLiveData(RepositoryResult.error(identifier, null) as T)
    }
}
