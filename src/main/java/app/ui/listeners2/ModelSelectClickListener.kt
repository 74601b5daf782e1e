/*
 * Updates AdapterModel rows in the sheet's adapter when one is tapped. The matched row is toggled
 * and its action runs when it ends checked, or always under singleMatch; without singleMatch every
 * other checked row is unchecked, and the unchecked rows go to the aux action. Multi-select
 * redraws changed rows and keeps the sheet open; single-select skips redraws and dismisses. The
 * aux action is called only when it is a SheetFragment.AuxAction and the list is not empty.
 */
package app.ui.listeners2

import adapter2.FilterableAdapter
import android.view.View
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment

/**
 * Content Model list item on select event
 */
class ModelSelectClickListener constructor(
    private val mFragment: SheetFragment,
    private val mModel: AdapterModel,
    private val isMultiSelect: Boolean,
    private val singleMatch: Boolean
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        val activity = mFragment.activity
        // Without an activity nothing runs, not even dismiss.
        if (activity != null) {
            if (isMultiSelect) {
                (mFragment.recyclerView?.adapter as? FilterableAdapter)?.let { adapter ->
                    val selectedList = ArrayList<AdapterModel>()
                    for (index in 0 until adapter.itemCount) {
                        // Every item must be an AdapterModel, or the cast throws; rows are matched
                        // with ==.
                        val targetModel = adapter.getItem(index) as AdapterModel
                        if (singleMatch) {
                            if (targetModel == mModel) {
                                targetModel.setChecked(targetModel.isChecked.not())
                                adapter.notifyItemChanged(index)
                                mModel.performAction(activity)
                                // Leaves onClick at once, so under singleMatch in multi-select no
                                // aux action is tried.
                                return
                            }
                        } else {
                            if (targetModel == mModel) {
                                targetModel.setChecked(targetModel.isChecked.not())
                                adapter.notifyItemChanged(index)
                                if (targetModel.isChecked) {
                                    mModel.performAction(activity)
                                } else {
                                    // For example, with rows A and B both checked and B tapped, A
                                    // is unchecked and collected, then B turns unchecked and is
                                    // collected too, so the aux action receives [A, B] and no
                                    // action runs.
                                    selectedList.add(mModel)
                                }
                            } else if (targetModel.isChecked) {
                                targetModel.setChecked(false)
                                adapter.notifyItemChanged(index)
                                selectedList.add(targetModel)
                            }
                        }
                    }
                    // An aux action of any other type is skipped without notice.
                    if (mFragment.auxAction != null && selectedList.size > 0) {
                        (mFragment.auxAction as? SheetFragment.AuxAction)?.let {
                            it.performAdapterModelsAuxAction(mFragment, selectedList)
                            return
                        }
                    }
                }
            } else {
                (mFragment.recyclerView?.adapter as? FilterableAdapter)?.let { adapter ->
                    val selectedList = ArrayList<AdapterModel>()
                    for (index in 0 until adapter.itemCount) {
                        val targetModel = adapter.getItem(index) as AdapterModel
                        if (singleMatch) {
                            if (targetModel == mModel) {
                                targetModel.setChecked(targetModel.isChecked.not())
                                targetModel.performAction(activity)
                                // Unlike the multi-select branch this only ends the loop, so
                                // dismiss below still runs.
                                break
                            }
                        } else {
                            if (targetModel == mModel) {
                                targetModel.setChecked(targetModel.isChecked.not())
                                if (targetModel.isChecked) {
                                    targetModel.performAction(activity)
                                } else {
                                    selectedList.add(targetModel)
                                }
                            } else if (targetModel.isChecked) {
                                targetModel.setChecked(false)
                                selectedList.add(targetModel)
                            }
                        }
                    }
                    if (mFragment.auxAction != null && selectedList.size > 0) {
                        (mFragment.auxAction as? SheetFragment.AuxAction)?.let {
                            it.performAdapterModelsAuxAction(mFragment, selectedList)
                        }
                    }
                }
                // Dismisses even when the adapter is missing or is not a FilterableAdapter.
                mFragment.dismiss()
            }
        }
    }
}
