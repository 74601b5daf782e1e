package navigation

import android.os.Bundle
import uk.co.pelrevan.android.models.StoreItem

/**
 * The store details screen's arguments: whose store ("dataAccessId", 0 when absent) and the item
 * shown ("storeItem").
 */
data class StoreDetailsFragmentArgs(val dataAccessId: Long = 0L, val storeItem: StoreItem? = null) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StoreDetailsFragmentArgs {
            bundle.classLoader = StoreItem::class.java.classLoader
            @Suppress("DEPRECATION")
            return StoreDetailsFragmentArgs(bundle.getLong("dataAccessId", 0L), bundle.getParcelable("storeItem"))
        }
    }
}
