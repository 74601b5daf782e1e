package settings

import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
import androidx.fragment.app.FragmentActivity
import app.focus.FocusRequestHandler
import contracts.ActionView
import contracts.SettingsPresenterContract
import fragmentargs.HostFragment

/**
 * The settings hub's fragment: its view model, its view and its presenter.
 */
interface NameFormFragment : HostFragment {

    var viewModel: SettingsFragmentContract.ViewModel

    var viewContract: ActionView?

    val presenter: SettingsPresenterContract

    fun setConnected(connected: Boolean)

    /** The fragment's activity; BaseAppFragment gives it. */
    fun getHostActivity(): FragmentActivity?

    /** The settings activity's focus manager while the hub is shown there. */
    fun setFocusManager(focusManager: FocusRequestHandler?)
}
