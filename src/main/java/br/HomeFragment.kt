package br

import fragmentargs.HostFragment

/**
 * The support section of the settings activity: told when its section is shown and hidden.
 */
interface HomeFragment : HostFragment {

    fun onSectionShown()

    fun onSectionHidden()
}
