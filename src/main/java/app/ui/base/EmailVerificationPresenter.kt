/*
 * Keeps the state of the email verification screen and reacts to three view-model streams: profile
 * loads, profile updates and send-email events. Once setPresenter and bindViewModel have supplied
 * the view contract and view model, the first start or initialize registers the observers, and
 * each observer sets isRefreshing and drives the view. State survives recreation through saveState
 * and restoreState, which share the same bundle keys. updateView packs the current profile, remote
 * messages and refresh flag into one ProfileMessages for the view.
 */
package app.ui.base

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import app.verification.presenter.EmailVerificationViewContract as EmailVerificationView
import app.verification.presenter.Presenter
import app.verification3.EmailVerificationMessage
import app.verification3.ProfileMessages
import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract
import uk.co.pelrevan.android.models.Profile

class EmailVerificationPresenter: Presenter {

    override var dataAccessId: Long = 0
    private var connected: Boolean = false
    /**
     * Starts at false through InitialValueDelegate. Every observer overwrites it, so it reflects
     * only the latest event from whichever of the three streams fired last.
     */
    var isRefreshing: Boolean by InitialValueDelegate(false)
    override var remoteMessages: List<EmailVerificationMessage> = listOf()
    private var profile: Profile? by ValueDelegate()

    private var viewContract: EmailVerificationView? = null

    private var viewModel: EmailVerificationFragmentContract.ViewModel? = null

    // Observers are bound only once, on the first start
    private val initLazy = lazy {
        bindProfile()
        bindProfileUpdate()
        bindSendEmail()
    }

    /**
     * Reading the lazy value runs the bindings on the first call only. If the view contract or
     * view model is still null at that moment, those bindings are skipped and are never retried,
     * so both must be set before start.
     */
    override fun initialize() {
        initLazy.value
    }

    override fun start() {
        initialize()
    }

    override fun setPresenter(viewContract: EmailVerificationView) {
        this.viewContract = viewContract
    }

    override fun unload() {

    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves all state unchanged, and missing keys read as 0 or false.
        bundle?.let {
            dataAccessId = it.getLong("data_access_id")
            connected = it.getBoolean("connected")
            isRefreshing = it.getBoolean("refreshing")

            // API 33 and above use the typed getters. Older versions use the untyped ones, and the
            // profile is cast with as?, so a stored value of another type becomes null.
            with (Build.VERSION.SDK_INT) {
                val remoteMessages: ArrayList<EmailVerificationMessage>? = if (this >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayList("remote_messages", EmailVerificationMessage::class.java)
                } else {
                    it.getParcelableArrayList("remote_messages")
                }

                // The message list is replaced only when one was saved, whereas profile below is
                // overwritten even with null.
                remoteMessages?.let { items -> this@EmailVerificationPresenter.remoteMessages = items }

                val profile: Profile? = if (this >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("profile", Profile::class.java)
                } else {
                    it.getParcelable<Parcelable>("profile") as? Profile
                }

                this@EmailVerificationPresenter.profile = profile
            }
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("data_access_id", dataAccessId)
        outState.putBoolean("connected", connected)
        outState.putBoolean("refreshing", isRefreshing)
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        outState.putParcelableArrayList("remote_messages", ArrayList(remoteMessages))
        outState.putParcelable("profile", profile)
    }

    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun retry() {
        // Hands the current dataAccessId to the view model before retrying. Does nothing until a
        // view model is bound.
        viewModel?.let {
            it.dataAccessId = dataAccessId
            it.retry(false)
        }
    }

    override fun bindViewModel(viewModelContract: EmailVerificationFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    private fun bindProfile() {
        viewContract?.let { view: EmailVerificationView ->
           viewModel?.profile?.observe(view, Observer {result: RepositoryResult<Profile> ->
               isRefreshing = result.status == RepositoryResult.Status.LOADING
               // A SUCCESS with null data keeps the previous profile, and ERROR shows the result
               // code on the view.
               when (result.status) {
                   RepositoryResult.Status.SUCCESS -> {
                       result.data?.let { profile = it }
                   }
                   RepositoryResult.Status.ERROR -> {
                       view.showMessage(result.resultCode ?: "")
                   }
                   else -> {}
               }
           })
        }
    }

    private fun bindProfileUpdate() {
        viewContract?.let { view: EmailVerificationView ->
            viewModel?.profileUpdate?.observe(view, Observer {result: RepositoryResult<Profile> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING
                // The lambda parameter shadows the profile field, so the updated profile is not
                // stored. Its verification state only chooses between resendEmail and onStart,
                // while ERROR calls onBack.
                when (result.status) {
                    RepositoryResult.Status.ERROR -> {
                        view.onBack()
                    }
                    RepositoryResult.Status.SUCCESS -> {
                        result.data?.let { profile ->
                            if (profile.userInfoEmailVerification.isVerified()) {
                                view.resendEmail()
                            } else {
                                view.onStart()
                            }
                        }
                    }
                    else -> {}
                }
            })
        }
    }

    private fun bindSendEmail() {
        viewContract?.let { view: EmailVerificationView ->
            viewModel?.sendEmailEvent?.observe(view, Observer {result: RepositoryResult<*> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING
                // ERROR calls onVerified and SUCCESS calls onStop. LOADING and any other status
                // only change isRefreshing.
                when (result.status) {
                    RepositoryResult.Status.ERROR -> {
                        view.onVerified()
                    }
                    RepositoryResult.Status.SUCCESS -> {
                        view.onStop()
                    }
                    else -> {}
                }
            })
        }
    }

    override fun updateView() {
        val profileMessages = ProfileMessages(profile, remoteMessages, isRefreshing)
        viewContract?.bindCallback(profileMessages)
    }
}
