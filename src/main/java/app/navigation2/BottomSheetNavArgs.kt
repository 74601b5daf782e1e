/*
 * Parcelable arguments for a bottom sheet listing AdapterModel options, recovered from a bundle
 * through the adapter model bottom sheet fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.adapters.viewtypes.HeaderViewTypeFactory
import app.adapters.viewtypes.ViewTypeSpec as ViewTypeFactory
import fragmentargs.DefaultAdapterModelBottomSheetFragmentArgs
import kotlinx.parcelize.Parcelize
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment

/**
 * Only dataAccessId, title and bottomSheetOptions lack defaults. ViewTypeFactory is an alias for
 * ViewTypeSpec, and each instance built without a factory gets a new HeaderViewTypeFactory.
 */
@Parcelize
class BottomSheetNavArgs(
        override val dataAccessId: Long,
        val title: String?,
        val bottomSheetOptions: List<AdapterModel>?,
        val isKeepAdapterModelBottomSheetOnSelect: Boolean = false,
        val isMultiSelectMode: Boolean = false,
        val auxActionManager: SheetFragment.AuxAction? = null,
        val itemLayoutRes: Int = LayoutIds.defaultItem,
        val viewHolderFactory: ViewTypeFactory = HeaderViewTypeFactory()
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle) = DefaultAdapterModelBottomSheetFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }
}
