/*
 * Builds a code-made bottom sheet whose arguments travel in a plain Bundle: newInstance writes
 * them under string keys and setupDialog reads them back. setupDialog creates a title, an optional
 * auxiliary button and a RecyclerView of options, places them in the dialog, and dismisses the
 * fragment once the sheet is swiped hidden. The recyclerView and auxActionManager fields set there
 * are what the click handlers read later. Reselection is not offered here: only two row layouts
 * are registered and the item factory always gets false for it.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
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
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem

class DefaultBottomSheetFragmentLegacy : BottomSheetDialogFragment(), SheetFragment {

    /**
     * Set only in setupDialog and null until then; getRecyclerView and the multi-select handler
     * both see null as no list.
     */
    private var recyclerView: RecyclerView? = null
    override fun getRecyclerView(): RecyclerView? = recyclerView
    /**
     * Read from the arguments in setupDialog; when it is null, no auxiliary button is built and
     * the handlers do nothing.
     */
    private var auxActionManager: SheetFragment.AuxAction? = null

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // These keys must match the ones newInstance writes; a missing key gives null for the
        // title and false for each boolean.
        val title = arguments?.getString("title")
        // The option list is stored under the BottomSheetItem class name; if that key is absent,
        // an empty list is used.
        val bottomSheetOptions = arguments?.getParcelableArrayList<BottomSheetItem>(BottomSheetItem::class.java.name) ?: ArrayList<BottomSheetItem>()
        val keepBottomSheetOnSelect = arguments?.getBoolean("keepBottomSheetOnSelect") ?: false
        val multiSelectMode = arguments?.getBoolean("multiSelectMode") ?: false
        // getParcelable returns null for a missing key, which leaves the sheet without an
        // auxiliary button.
        auxActionManager = arguments?.getParcelable("auxActionManager")
        // requireActivity throws if the fragment is not attached, so setup only works while
        // attached.
        val activity = requireActivity()
        val titleText = TextView(activity)
        titleText.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleText.text = title
        titleText.setTextColor(ContextCompat.getColor(activity, ColorRes2.bottomSheetTitle))
        // getDimension returns pixels, so the size is applied in pixel units to avoid scaling it
        // again.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(DimenRes.bottomSheetTitleTextSize))
        titleText.setPadding(
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetHorizontalPadding),
                activity.resources.getDimensionPixelSize(DimenRes.bottomSheetVerticalPadding)
        )
        recyclerView = RecyclerView(activity)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = createAdapter(bottomSheetOptions, keepBottomSheetOnSelect, multiSelectMode)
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
        // title alone heads the column.
        if (getAuxAction() != null) {
            // Zero width with weight 1 lets the title fill the space the button leaves, so the
            // button sits at the right end.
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
            // passes only the sheet.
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
        linearLayout.addView(recyclerView)
        dialog.setContentView(linearLayout)
        // If the container the dialog wraps the content in does not use CoordinatorLayout params,
        // the safe casts skip the gravity step and the swipe callback.
        val parentLayout = linearLayout.parent as? View
        val params = (parentLayout?.layoutParams as? CoordinatorLayout.LayoutParams)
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
     * Builds the adapter from two row layouts and one BottomSheetItemFactory carrying this
     * fragment and the flags.
     */
    protected fun createAdapter(
            bottomSheetOptions: List<BottomSheetItem>,
            keepBottomSheetOnSelect: Boolean,
            multiSelectMode: Boolean
    ): FilterableAdapter {
        val uiLayoutIds = intArrayOf(
                LayoutIds.bottomSheetItem,
                LayoutIds.bottomSheetCheckableItem
        )
        val baseAdapter = FilterableAdapter(
                requireContext(), uiLayoutIds,
                bottomSheetOptions
        )
        baseAdapter.setViewTypeProvider(MultiViewTypeFactory())
        val itemFactories = ArrayList<BottomSheetItemFactory>()
        // The reselection flag is passed as false on every call, unlike the three-flag variant.
        itemFactories.add(BottomSheetItemFactory(this, keepBottomSheetOnSelect, multiSelectMode, false))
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
            bottomSheet: DefaultBottomSheetFragmentLegacy,
            auxButton: View
    ) {
        val auxAction = bottomSheet.getAuxAction()
        auxAction?.performAuxAction(bottomSheet)
    }

    /**
     * Collects every checked item, clears its check, redraws its row and passes the batch to the
     * action. For example, rows A (checked), B and C (checked) yield [A, C], with rows 0 and 2
     * refreshed. Nothing happens when the list or the action is null.
     */
    private fun onMultiSelectAuxClick(
            bottomSheet: DefaultBottomSheetFragmentLegacy,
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
                    // Every adapter item must be a BottomSheetItem; any other type throws
                    // ClassCastException at this cast.
                    val item = adapter.getItem(i) as BottomSheetItem
                    if (item.isChecked) {
                        item.isChecked = false
                        // The row is refreshed right after its flag is cleared, so its check mark
                        // disappears on screen.
                        adapter.notifyItemChanged(i)
                        selection.add(item)
                    }
                }
            }
            // An empty selection skips the action, so it only ever receives at least one item.
            if (selection.size > 0) {
                auxAction.performAuxAction(bottomSheet, selection)
            }
        }
    }

    companion object {
        /**
         * Packs the values that setupDialog reads back. When bottomSheetOptions is null, no key is
         * written, not even the title, so the sheet shows no title, no options and no auxiliary
         * button.
         */
        fun newInstance(
                title: String?,
                bottomSheetOptions: List<BottomSheetItem>?,
                isKeep: Boolean = false,
                isMulti: Boolean = false,
                auxAction: SheetFragment.AuxAction? = null,
        ): DefaultBottomSheetFragmentLegacy {
            val frag = DefaultBottomSheetFragmentLegacy()
            val args = Bundle()
            if (bottomSheetOptions != null) {
                args.putString("title", title)
                // putParcelableArrayList takes an ArrayList, so the incoming list is wrapped in
                // one.
                args.putParcelableArrayList(BottomSheetItem::class.java.name, ArrayList(bottomSheetOptions))
                args.putBoolean("keepBottomSheetOnSelect", isKeep)
                args.putBoolean("multiSelectMode", isMulti)
                // Stored as a Parcelable under the same key setupDialog reads it from.
                args.putParcelable("auxActionManager", auxAction)
            }
            // The bundle is attached even when empty, so fragments made here always have non-null
            // arguments.
            frag.arguments = args
            return frag
        }
    }
}
