/*
 * Reacts to a tap on a bottom sheet item by updating the checked state of the adapter's items,
 * running the tapped item's action and reporting the items it unchecked to the sheet's aux action.
 * With isMultiSelect the sheet stays open and each changed row is redrawn; otherwise rows are not
 * redrawn and the sheet is dismissed. With singleMatch only the tapped item is toggled.
 */
package app.ui.listeners2

import adapter2.FilterableAdapter
import android.app.Activity
import android.view.View
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.SheetFragment

/**
 * Generic list model on select event
 */
class ModelBulkSelectClickListener constructor(
    private val fragment: SheetFragment,
    private val model: BottomSheetItem,
    private val isMultiSelect: Boolean,
    private val singleMatch: Boolean,
    private val keepSelected: Boolean
) : BaseClickListener(), View.OnClickListener {

    /**
     * With no activity, as when the fragment is not attached, nothing changes and dismiss is not
     * called.
     */
    override fun onClick(v: View) {
        fragment.activity?.let { activity ->
            if (isMultiSelect) {
                selectInPlace(activity)
            } else {
                selectAndDismiss(activity)
            }
        }
    }

    /**
     * Select the item and dismiss
     *
     * @param activity the current activity
     */
    private fun selectAndDismiss(activity: Activity) {
        fragment.recyclerView?.adapter?.let { selectionAdapter ->
            val filterable = selectionAdapter as? FilterableAdapter
            filterable?.let { adapter ->
                val selectedList = ArrayList<BottomSheetItem>()
                // Every adapter item must be a BottomSheetItem, or the cast throws. Items are
                // matched with ==, so equality decides which row counts as the tapped one.
                for (index in 0 until adapter.itemCount) {
                    val sheetItem = adapter.getItem(index) as BottomSheetItem
                    // The tapped item is toggled and its action runs whatever its new state. The
                    // loop stops there, and the list stays empty, so no aux action follows.
                    if (singleMatch) {
                        if (sheetItem == model) {
                            sheetItem.setChecked(!sheetItem.isChecked)
                            sheetItem.performAction(activity)
                            break
                        }
                    } else {
                        if (sheetItem == model) {
                            // With keepSelected true the item always ends checked and its action
                            // runs. For example, with A checked and B tapped while keepSelected is
                            // false, A is unchecked and collected, B becomes checked and runs its
                            // action, and the aux action gets [A].
                            sheetItem.setChecked(keepSelected || !sheetItem.isChecked)
                            if (sheetItem.isChecked) {
                                sheetItem.performAction(activity)
                            } else {
                                selectedList.add(sheetItem)
                            }
                        } else if (sheetItem.isChecked) {
                            sheetItem.setChecked(false)
                            selectedList.add(sheetItem)
                        }
                    }
                }
                if (selectedList.size > 0) {
                    fragment.auxAction?.performAuxAction(fragment, selectedList)
                }
            }
        }
        // Runs even when the adapter is missing or is not a FilterableAdapter.
        fragment.dismiss()
    }

    /**
     * Select the item and stay in place
     *
     * @param activity the current activity
     */
    private fun selectInPlace(activity: Activity) {
        fragment.recyclerView?.adapter?.let { selectionAdapter ->
            val filterable = selectionAdapter as? FilterableAdapter
            filterable?.let { adapter ->
                val selectedList = ArrayList<BottomSheetItem>()
                for (index in 0 until adapter.itemCount) {
                    val sheetItem = adapter.getItem(index) as BottomSheetItem
                    if (singleMatch) {
                        if (sheetItem == model) {
                            sheetItem.setChecked(!sheetItem.isChecked)
                            adapter.notifyItemChanged(index)
                            model.performAction(activity)
                            break
                        }
                    } else {
                        if (sheetItem == model) {
                            sheetItem.setChecked(!sheetItem.isChecked)
                            adapter.notifyItemChanged(index)
                            if (sheetItem.isChecked) {
                                model.performAction(activity)
                            } else {
                                // When the tap unchecks the item, it is reported together with any
                                // others this loop unchecked.
                                selectedList.add(model)
                            }
                        } else if (sheetItem.isChecked) {
                            sheetItem.setChecked(false)
                            adapter.notifyItemChanged(index)
                            selectedList.add(sheetItem)
                        }
                    }
                }
                if (selectedList.size > 0) {
                    fragment.auxAction?.performAuxAction(fragment, selectedList)
                }
            }
        }
    }
}
