/*
 * Builds a bottom sheet dialog in code from navigation-style arguments: a title row, an optional
 * auxiliary button beside it, and a vertical list of options. setupDialog reads the flags from
 * BottomSheetArgs, creates the RecyclerView with an adapter from createAdapter, and assembles the
 * views before handing them to the dialog. The recyclerView and auxActionManager fields are filled
 * there and read later by the button handlers, so the click paths depend on setupDialog having run
 * first. When the sheet is swiped to its hidden state, a callback dismisses the fragment.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import adapter2.FilterableAdapter
import app.adapters.viewtypes.MultiViewTypeFactory
import app.factory.BottomSheetItemFactory
import app.navigation2.BottomSheetArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem

class DefaultBottomSheetFragment : BottomSheetDialogFragment(), SheetFragment {

    /**
     * Set only in setupDialog and null until then; getRecyclerView and the multi-select handler
     * both see null as no list.
     */
    private var recyclerView: RecyclerView? = null
    override fun getRecyclerView(): RecyclerView? = recyclerView
    /**
     * Copied from the arguments in setupDialog; when it is null, no auxiliary button is built and
     * both click handlers do nothing.
     */
    private var auxActionManager: SheetFragment.AuxAction? = null

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Each getFragmentArgs call parses the bundle again; with no arguments, every value below
        // falls back to null, an empty list or false.
        val title = getFragmentArgs()?.title
        // Null entries in the options array are dropped, so the adapter only receives real items.
        val bottomSheetOptions = getFragmentArgs()?.bottomSheetOptions?.filterNotNull() ?: emptyList()
        val keepBottomSheetOnSelect = getFragmentArgs()?.isKeepBottomSheetOnSelect ?: false
        val multiSelectMode = getFragmentArgs()?.isMultiSelectMode ?: false
        val reselectionAllowed = getFragmentArgs()?.isReselectionAllowed ?: false
        auxActionManager = getFragmentArgs()?.auxActionManager
        // requireActivity throws if the fragment is not attached, so the dialog can only be set up
        // while attached.
        val activity = requireActivity()
        val titleText = TextView(activity)
        titleText.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleText.text = title
        titleText.setTextColor(ContextCompat.getColor(activity, ColorRes2.bottomSheetTitle))
        // getDimension already returns pixels, hence the pixel unit; a scaled unit would convert
        // the value a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(DimenRes.bottomSheetTitleTextSize))
        titleText.setPadding(
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding)
        )
        recyclerView = RecyclerView(activity)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = createAdapter(bottomSheetOptions, keepBottomSheetOnSelect, multiSelectMode, reselectionAllowed)
        recyclerView?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val linearLayout = LinearLayout(activity)
        linearLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        // With an auxiliary action, the title and button share a horizontal top bar; otherwise the
        // title goes straight into the vertical column.
        if (getAuxAction() != null) {
            // Zero width with weight 1 lets the title take whatever width the button leaves, which
            // pushes the button to the right end of the bar.
            titleText.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            )
            val auxButton = Button(activity)
            auxButton.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            auxButton.setBackgroundResource(AppIconRes.bottomSheetAuxButtonBackground)
            auxButton.text = getAuxAction()?.getAuxButtonLabel(activity)
            auxButton.setTextColor(ContextCompat.getColor(activity, ColorRes2.bottomSheetAuxButtonText))
            auxButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(DimenRes.bottomSheetAuxButtonTextSize))
            auxButton.setPadding(
                    activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                    activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding),
                    activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                    activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding)
            )
            // Multi-select mode gathers the checked items before calling the action; single mode
            // calls it with only the sheet.
            if (multiSelectMode) {
                auxButton.setOnClickListener { view ->
                    onMultiSelectAuxClick(this, view)
                }
            } else {
                auxButton.setOnClickListener { view -> onAuxClick(this, view) }
            }
            val topBar = LinearLayout(activity)
            topBar.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            topBar.orientation = LinearLayout.HORIZONTAL
            topBar.addView(titleText)
            topBar.addView(auxButton)
            linearLayout.addView(topBar)
        } else {
            linearLayout.addView(titleText)
        }
        // The list is added after the title row, so it sits below it in the vertical column.
        linearLayout.addView(recyclerView)
        dialog.setContentView(linearLayout)
        // The content's parent is the container the dialog wraps it in; if that container's params
        // are not CoordinatorLayout params, the safe casts skip both the gravity step and the
        // swipe callback.
        val parentLayout = linearLayout.parent as? View
        val params = (parentLayout?.layoutParams as? CoordinatorLayout.LayoutParams)
        // Gravity goes on the container's CoordinatorLayout params, the same params that hold the
        // BottomSheetBehavior read next.
        params?.gravity = Gravity.TOP

        // Dismiss the dialog once the sheet has been swiped away
        val behavior = (params?.behavior as? BottomSheetBehavior<*>)
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        })
    }

    /**
     * Builds the list adapter from three row layouts and a single BottomSheetItemFactory that
     * holds this fragment and the three flags passed in.
     */
    protected fun createAdapter(
        bottomSheetOptions: List<BottomSheetItem>,
        keepBottomSheetOnSelect: Boolean,
        multiSelectMode: Boolean,
        reselectionAllowed: Boolean
    ): FilterableAdapter {
        val uiLayoutIds = intArrayOf(
                LayoutIds.bottomSheetItem,
                LayoutIds.bottomSheetCheckableItem,
                LayoutIds.bottomSheetReselectableItem
        )
        val baseAdapter = FilterableAdapter(
                requireContext(), uiLayoutIds,
                bottomSheetOptions
        )
        baseAdapter.setViewTypeProvider(MultiViewTypeFactory())
        val itemFactories = ArrayList<BottomSheetItemFactory>()
        // Only one factory is registered; it receives this fragment together with the keep-open,
        // multi-select and reselection flags.
        itemFactories.add(BottomSheetItemFactory(this, keepBottomSheetOnSelect, multiSelectMode, reselectionAllowed))
        baseAdapter.setItemModels(itemFactories)
        return baseAdapter
    }

    override fun getAuxAction(): SheetFragment.AuxAction? {
        return auxActionManager
    }

    /**
     * Single-select path: the action receives only the sheet, with no item list.
     */
    private fun onAuxClick(
            bottomSheet: DefaultBottomSheetFragment,
            auxButton: View
    ) {
        val auxAction = bottomSheet.getAuxAction()
        auxAction?.performAuxAction(bottomSheet)
    }

    /**
     * Collects every checked item, clears its check, refreshes its row, then passes the batch to
     * the action. For example, rows A (checked), B and C (checked) give the selection [A, C], and
     * rows 0 and 2 are redrawn unchecked. Nothing is sent when the list or the action is null.
     */
    private fun onMultiSelectAuxClick(
            bottomSheet: DefaultBottomSheetFragment,
            auxButton: View
    ) {
        val auxAction = bottomSheet.getAuxAction()
        val recycler = bottomSheet.recyclerView
        if (auxAction != null && recycler != null) {
            val adapter = recycler.adapter
            val selection: MutableList<BottomSheetItem> = ArrayList()
            if (adapter is FilterableAdapter) {
                val itemCount = adapter.itemCount
                for (i in 0 until itemCount) {
                    // The cast requires every adapter item to be a BottomSheetItem; any other type
                    // throws ClassCastException here.
                    val item = adapter.getItem(i) as BottomSheetItem
                    if (item.isChecked) {
                        item.isChecked = false
                        // Each row is refreshed right after its flag is cleared, so the visible
                        // check state matches the model.
                        adapter.notifyItemChanged(i)
                        selection.add(item)
                    }
                }
            }
            // When no row was checked the action is skipped, so it is only ever called with at
            // least one item.
            if (selection.size > 0) {
                auxAction.performAuxAction(bottomSheet, selection)
            }
        }
    }

    /**
     * Returns null when the fragment has no arguments; otherwise it builds a fresh BottomSheetArgs
     * from the bundle on every call.
     */
    fun getFragmentArgs(): BottomSheetArgs? {
        val args = arguments
        return if (args != null) {
            BottomSheetArgs.fromBundle(args)
        } else null
    }
}
