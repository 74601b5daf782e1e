package app.base

import android.view.LayoutInflater
import android.view.ViewGroup
import fragmentargs.HostFragment

/**
 * A [BaseScreen] that keeps its host fragment under its own type, so the screen can call the
 * fragment's screen-specific members.
 */
abstract class ExtendedStateView<T : HostFragment> protected constructor(
    protected val fragment: T,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(fragment, inflater, group) {
}
