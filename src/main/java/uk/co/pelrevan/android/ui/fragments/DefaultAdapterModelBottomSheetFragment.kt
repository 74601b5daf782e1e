/*
 * Builds a bottom-sheet dialog in code from navigation arguments: a title header, an optional
 * auxiliary button beside it, and a RecyclerView of options backed by a FilterableAdapter.
 * setupDialog reads the model from the arguments and stores the aux action, item layout and
 * view-type factory in fields. createAdapter then reads those fields, so they must be set before
 * the adapter is built. In multi-select mode the aux button collects the checked items, unchecks
 * them and hands them to the aux action; otherwise it passes only the fragment. The sheet is
 * pinned to the top of its parent and the fragment is dismissed once the sheet is hidden.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import adapter2.FilterableAdapter
import app.adapters.viewtypes.HeaderViewTypeFactory
import app.adapters.viewtypes.ViewTypeSpec as ViewHolderFactory
import app.factory.ModelItemFactory
import app.navigation2.BottomSheetNavArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

open class DefaultAdapterModelBottomSheetFragment : BottomSheetDialogFragment(), SheetFragment {

    /**
     * Set in setupDialog through setRecyclerView; the aux button handler reads it back through
     * getRecyclerView when clicked.
     */
    private var recyclerView: RecyclerView? = null

    private var auxAction: SheetFragment.AuxAction? = null

    /**
     * Defaults used until setupDialog overwrites them from the model; createAdapter reads these
     * fields rather than taking them as parameters.
     */
    private var itemLayoutRes: Int = LayoutIds.bottomSheetItem
    private var viewHolderFactory: ViewHolderFactory = HeaderViewTypeFactory()

    // Setup the dialog
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)  // Call parent class's setup
        val title = getModel()?.title
        val items =  getModel()?.bottomSheetOptions
        // Each getModel call parses the arguments again; a missing model or a null flag both count
        // as false.
        val keepBottomSheetOnSelect = getModel()?.isKeepAdapterModelBottomSheetOnSelect == true
        val isMultiSelectMode = getModel()?.isMultiSelectMode == true

        setAuxAction(getModel()?.auxActionManager)
        itemLayoutRes = getModel()?.itemLayoutRes ?: LayoutIds.bottomSheetItem
        viewHolderFactory = getModel()?.viewHolderFactory ?: HeaderViewTypeFactory()

        val header = TextView(activity)
        header.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        header.text = title
        header.setTextColor(ContextCompat.getColor(requireContext(), ColorRes2.sheetTitleText))
        // getDimension already returns pixels, so the size is applied as raw pixels rather than
        // scaled again.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.sheetTitleTextSize))
        header.setPadding(resources.getDimensionPixelSize(DimenRes.sheetPaddingHorizontal), resources.getDimensionPixelSize(DimenRes.sheetPaddingVertical), resources.getDimensionPixelSize(
            DimenRes.sheetPaddingHorizontal), resources.getDimensionPixelSize(DimenRes.sheetPaddingVertical))

        // Going through the setter and getter lets an override of either decide which view
        // receives the layout manager and adapter.
        setRecyclerView(RecyclerView(requireContext()))
        getRecyclerView()?.layoutManager = LinearLayoutManager(activity)

        val adapter = createAdapter(items, keepBottomSheetOnSelect, isMultiSelectMode)
        getRecyclerView()?.adapter = adapter
        getRecyclerView()?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val layout = LinearLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.orientation = LinearLayout.VERTICAL
        var auxButton: Button? = null

        if (getAuxAction() != null) {
            // With a button present the header gets width 0 and weight 1, so it fills whatever row
            // width the wrap-content button leaves.
            header.layoutParams = LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1f)
            auxButton =  Button(activity)
            auxButton.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            auxButton.setBackgroundResource(AppIconRes.auxButtonBackground)
            auxButton.text = getAuxAction()?.getAuxButtonLabel(requireContext())
            auxButton.setTextColor(ContextCompat.getColor(requireContext(), ColorRes2.auxButtonText))
            auxButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.auxButtonTextSize))
            auxButton.setPadding(resources.getDimensionPixelSize(DimenRes.sheetPaddingHorizontal), resources.getDimensionPixelSize(DimenRes.sheetPaddingVertical), resources.getDimensionPixelSize(
                DimenRes.sheetPaddingHorizontal), resources.getDimensionPixelSize(DimenRes.sheetPaddingVertical))

            if (isMultiSelectMode) {
                auxButton.setOnClickListener {
                    if (getAuxAction() != null && getRecyclerView() != null) {
                        val recyclerView = getRecyclerView()!!
                        // A null adapter skips the action entirely.
                        val adapter = recyclerView.adapter as FilterableAdapter?

                        if (adapter != null) {
                            var checkedItems = ArrayList<AdapterModel>()

                            // Every position is checked and every item is cast to AdapterModel.
                            // For example, with five items where 1 and 3 are checked, both are
                            // unchecked, rows 1 and 3 are redrawn, and the list passed on is the
                            // item at 1 followed by the item at 3.
                            for (position in 0 until adapter.itemCount) {
                                var item = adapter.getItem(position) as AdapterModel
                                if (item.isChecked()) {
                                    item.setChecked(false)
                                    adapter.notifyItemChanged(position)
                                    checkedItems.add(item)
                                }
                            }
                            // Nothing is sent when no item was checked.
                            if (getAuxAction() != null && checkedItems.size > 0) {
                                getAuxAction()!!.performAdapterModelsAuxAction(this@DefaultAdapterModelBottomSheetFragment, checkedItems)
                            }
                        }
                    }
                }
            } else {
                auxButton.setOnClickListener {
                    if (getAuxAction() != null) {
                        // Inside this lambda, this is the fragment itself, the same object the
                        // multi-select branch names explicitly.
                        getAuxAction()!!.performAuxAction(this)
                    }
                }
            }

            val headerLayout = LinearLayout(activity)
            headerLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout.orientation = LinearLayout.HORIZONTAL
            headerLayout.addView(header)
            headerLayout.addView(auxButton)
            layout.addView(headerLayout)
        } else {
            layout.addView(header)   // Add header with text
        }

        // The list always sits below the header, or below the header row when there is a button.
        layout.addView(getRecyclerView())
        dialog.setContentView(layout)

        // The parent is the sheet container that setContentView placed the layout in; its params
        // are cast to CoordinatorLayout params, so that container must be a direct child of a
        // CoordinatorLayout.
        val parent = layout.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP

        val behavior = params.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging the sheet fully hidden dismisses the fragment, so no invisible
                    // dialog is left behind.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Do nothing
                }
            })
        }
    }

    /*
     * Create the recycler view adapter
     */
    protected fun createAdapter(items: List<*>?, keepBottomSheetOnSelect: Boolean, isMultiSelectMode: Boolean): FilterableAdapter  {
        // Two layouts are registered: the model's item layout and a fixed secondary layout. Null
        // entries are dropped and a null list becomes empty.
        val adapter = FilterableAdapter(activity, intArrayOf(itemLayoutRes, LayoutIds.bottomSheetSecondaryItem), (items?.filterNotNull() ?: ArrayList<Any>()))
        adapter.setViewTypeProvider(viewHolderFactory)

        // A single ModelItemFactory is the only item model registered; it is given the fragment
        // and both selection flags.
        val itemModel = ModelItemFactory(this, keepBottomSheetOnSelect, isMultiSelectMode)

        val list = ArrayList<ModelItemFactory>()
        list.add(itemModel)

        adapter.setItemModels(list)
        return adapter
    }

    /*
     * Return the custom model for the bottom sheet
     */
    fun getModel(): BottomSheetNavArgs? {
        val arguments = arguments
        if (arguments != null) {
            // Builds a fresh args object from the bundle on every call; returns null when the
            // fragment has no arguments.
            return BottomSheetNavArgs.fromBundle(arguments)
        }

        return null
    }

    override fun getAuxAction(): SheetFragment.AuxAction? {
        return auxAction
    }

    open fun setAuxAction(auxAction: SheetFragment.AuxAction?) {
        this.auxAction = auxAction
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    open fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }
}
