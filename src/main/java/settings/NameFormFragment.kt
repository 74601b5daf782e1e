package settings

import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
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
}
