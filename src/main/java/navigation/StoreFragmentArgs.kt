package navigation

import android.os.Bundle

/**
 * The store screen's arguments: whose store it shows ("dataAccessId", the user when absent: 0).
 */
data class StoreFragmentArgs(val dataAccessId: Long = 0L) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StoreFragmentArgs(bundle.getLong("dataAccessId", 0L))
    }
}
