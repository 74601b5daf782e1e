/*
 * Builds a bottom-sheet fragment for a list of adapter models, with single selection and closing
 * on select, and passes it an optional auxiliary action.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

class TodoItemsAdapterModelBottomSheetFragmentLegacy : DefaultAdapterModelBottomSheetFragment(), SheetFragment{

	companion object {
		fun newInstance(title: String?, list: List<AdapterModel>?, auxAction: SheetFragment.AuxAction?): TodoItemsAdapterModelBottomSheetFragmentLegacy {
			return TodoItemsAdapterModelBottomSheetFragmentLegacy().apply {
				arguments = Bundle().apply {
					// When the list is null, the arguments bundle is left empty, so the title and
					// aux action are dropped as well.
					if (list != null) {
						putString("title", title)
						putParcelableArrayList(
							AdapterModel::class.java.name,
							ArrayList(list)
						)
						putBoolean("keepBottomSheetOnSelect", false)
						putBoolean("multiSelectMode", false)
						putParcelable("auxActionManager", auxAction)
					}
				}
			}
		}
	}


}
