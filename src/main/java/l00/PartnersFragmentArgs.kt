package l00

import android.os.Bundle

/**
 * The partners screen's arguments: whose partners' offers it shows ("dataAccessId", 0 when absent).
 */
data class PartnersFragmentArgs(val dataAccessId: Long = 0L) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PartnersFragmentArgs(bundle.getLong("dataAccessId", 0L))
    }
}
