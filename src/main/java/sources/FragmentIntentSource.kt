package sources

import destinations.Account2

/**
 * A destination that names the fragment intent a host opens for it.
 */
interface FragmentIntentSource : Account2 {
    val fragmentIntent: Account2
}
