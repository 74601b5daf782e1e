package app.assignment.detail

import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.screentitles.AddAnalyticsEvent
import app.screentitles.ListAnalyticsEvent
import app.screentitles.OpenedAnalyticsEvent
import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import app.filters.ToDoItemAnimator
import app.config.RequestCodes
import app.config.TabIds
import app.factories2.AssessmentPresenterFactory
import app.factories2.CommentPresenterFactory
import app.items.UserTypeItemType
import app.itemlists.AssignmentListContract
import app.itemlists.TodoListPresenter
import app.navigation4.AnimResources
import app.navigation4.AppIconRes
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.screen.WorksetSubmissionView
import app.workset.models.ToDoListItemModel
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

class ToDoListPartial(partial: WorksetSubmissionView, inflater: LayoutInflater, group: ViewGroup?) : TaskListFragment(partial, inflater, group) {
    /**
     * Built once from the hosting view and exposed as itemFilter.
     */
    private val presenter: AssignmentListContract = TodoListPresenter(partial)

    override val tabTitles: Array<String>
        get() {
            // Each slot gets a string or an empty fallback when there is no context, so
            // requireNoNulls below cannot throw.
            val titles = arrayOfNulls<String>(3)
            titles[0] = partial.context?.resources?.getString(RequestCodes.firstTabTitle) ?: ""
            titles[1] = partial.context?.resources?.getString(RequestCodes.secondTabTitle) ?: ""
            titles[2] = partial.context?.resources?.getString(RequestCodes.thirdTabTitle) ?: ""
            return titles.requireNoNulls()
        }

    override fun showState(dataItem: Parcelable, checked: Boolean) {
        val school = partial.schoolView
        val view = recyclerView
        val adapter = view?.adapter
        val filterAdapter = adapter as? FilterableAdapter
        if (school != null && filterAdapter != null && dataItem is ToDoItem) {
            val repository = partial.eventsRepository
            // && binds tighter than ||, so rows are removed on tab 2, or on tab 0 only while the
            // incomplete-only filter is on.
            if (repository.tabPosition == 2 || repository.tabPosition == 0 && repository.isIncompleteOnlyFilterEnabled) {
                val items = filterAdapter.itemCount
                for (index in 0 until items) {
                    val current = filterAdapter.getItem(index)
                    // Scans for the first list model whose id matches the toggled item;
                    // non-matching rows are skipped.
                    if (current !is ToDoListItemModel || dataItem.id != current.id) continue
                    if (index > 0) {
                        val previous = filterAdapter.getItem(index - 1)
                        // Drop the section header too when this was the last item under it
                        if (previous is ToDoListItemModel && previous.isHeader) {
                            // Example: rows [H1, A, H2, B]; removing A at index 1 finds H1 before
                            // it and H2 (model null) after it, so H1 goes too, while removing B at
                            // index 3 is the last row, so H2 is dropped without checking a next
                            // row.
                            if (index < filterAdapter.itemCount - 1) {
                                val next = filterAdapter.getItem(index + 1)
                                if (next is ToDoListItemModel && next.model == null) {
                                    filterAdapter.removeItem(previous)
                                }
                            } else {
                                filterAdapter.removeItem(previous)
                            }
                        }
                    }
                    // Removed by object rather than index, so the header removal just above does
                    // not shift which row is removed.
                    filterAdapter.removeItem(current)
                    break
                }
            }
            // The stored counter only grows when an item is checked; unchecking leaves it
            // unchanged.
            if (checked) {
                val preferences = school.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                val count = preferences.getInt("app.smhw.todoItemsCheckedCount", 0) + 1
                preferences.edit {
                    putInt("app.smhw.todoItemsCheckedCount", count)
                }
            }
            // A new instance gets the id and the original's data, and the checked flag is set last
            // so the passed value is what the repository receives.
            val updatedItem = ToDoItem.create()
            updatedItem.id = dataItem.id
            updatedItem.consume(dataItem)
            updatedItem.isCompleted = checked
            repository.updateItem(updatedItem)
            // Checked after any removals, so deleting the final row switches to the empty state.
            if (filterAdapter.itemCount == 0) {
                showEmptyState()
            }
        }
    }

    public override val itemFilter: AssignmentListContract
        get() = presenter

    /**
     * Positions 0 to 2 each send a different analytics event; other positions and a missing school
     * view send nothing.
     */
    override fun onPageSelected(position: Int) {
        val school = partial.schoolView
        if (school != null) {
            when (position) {
                0 -> school.background.analytics.track(AddAnalyticsEvent())
                1 -> school.background.analytics.track(ListAnalyticsEvent())
                2 -> school.background.analytics.track(OpenedAnalyticsEvent())
                else -> {}
            }
        }
    }

    /**
     * Hides the header, empty container, footer and tab layout whenever they exist.
     */
    override fun updateVisibility() {
        if (headerContainer != null) {
            headerContainer?.visibility = View.GONE
        }
        if (emptyContainer != null) {
            emptyContainer?.visibility = View.GONE
        }
        if (footerPanel != null) {
            footerPanel?.visibility = View.GONE
        }
        if (tabLayout != null) {
            tabLayout?.visibility = View.GONE
        }
    }

    /**
     * Tab position 0 gets the icon-based empty view shifted up by a negative top margin; every
     * other position gets text only with the icon hidden.
     */
    public override fun setListMode(animate: Boolean) {
        val mode = partial.eventsRepository.tabPosition
        if (mode == 0) {
            if (emptyIcon != null) {
                emptyIcon?.setImageResource(AppIconRes.no_events)
            }
            if (statusText != null) {
                val text = statusText
                val message = partial.context?.getString(RequestCodes.noEventsMessage)
                text?.text = message
            }
            if (animate) {
                val layoutParams = emptyView?.layoutParams
                // The margin is only applied when the empty view sits in a FrameLayout; otherwise
                // the null result skips it.
                val emptyLayoutParams = if (layoutParams !is FrameLayout.LayoutParams) {
                    null
                } else {
                    layoutParams
                }
                emptyLayoutParams?.topMargin =
                    -root.context.resources.getDimensionPixelSize(DimenRes.emptyViewOffset)
                if (emptyIcon != null) {
                    emptyIcon?.visibility = View.VISIBLE
                }
                if (emptyIcon != null) {
                    // The icon starts fully transparent so it can fade in once the delayed
                    // animation runs.
                    emptyIcon?.alpha = 0.0f
                }
                // After 500 ms the animation starts, and 100 ms after that the icon is made
                // opaque.
                partial.handler.postDelayed({ animateEmptyIcon(this) }, 500L)
            } else {
                val params = emptyView?.layoutParams
                val emptyLayoutParams = if (params !is FrameLayout.LayoutParams) {
                    null
                } else {
                    params
                }
                emptyLayoutParams?.topMargin = -root.context.resources.getDimensionPixelSize(DimenRes.emptyViewOffset)
                if (emptyIcon != null) {
                    emptyIcon?.visibility = View.VISIBLE
                }
            }
        } else {
            // Here the margin is reset on emptyView so the offset from mode 0 does not carry over.
            val layoutParams = emptyView?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.topMargin = 0
            }
            if (emptyIcon != null) {
                emptyIcon?.visibility = View.GONE
            }
            if (statusText != null) {
                val text = statusText
                val message = partial.context?.getString(StringIds.emptyStatusMessage)
                text?.text = message
            }
        }
    }

    override fun matchesItem(item: Parcelable, dataContent: Any): Boolean {
        if (item is ToDoItem && dataContent is ToDoListItemModel) {
            if (dataContent.model != null) {
                val otherItem = dataContent.model
                if (otherItem != null && otherItem.id == item.id) {
                    return true
                }
            }
        }
        return false
    }

    public override fun createAdapter(context: Context, items: List<AdapterModel>): RecyclerView.Adapter<*> {
        val models = ArrayList<AdapterModel>()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val dataItem = iterator.next() as AdapterModel
            if (dataItem is ToDoListItemModel) {
                models.add(dataItem)
            }
        }
        val filterAdapter = FilterableAdapter(
            context,
            intArrayOf(TabIds.primaryItemLayout, LayoutIds.secondaryItemLayout),
            models
        )
        val user = partial.user
        // With no user, or a user without a type code, the view type provider receives a null
        // type.
        val userType = if (user == null) null else user.type?.let { UserType.fromCode(it) }
        filterAdapter.setViewTypeProvider(UserTypeItemType(userType))
        val factories = ArrayList<ItemFactory>()
        // Factories are added in this order, comment presenter first and assessment presenter
        // second.
        factories.add(CommentPresenterFactory(partial))
        factories.add(AssessmentPresenterFactory(partial))
        filterAdapter.setItemModels(factories)
        filterAdapter.setItemFilter(ToDoItemAnimator())
        return filterAdapter
    }

    companion object {
        /**
         * Runs from a delayed handler post; it skips the animation when the school view has gone.
         */
        private fun animateEmptyIcon(fragment: ToDoListPartial) {
            val holder = fragment.partial.schoolView
            if (holder != null) {
                val animation: Animation = AnimationUtils.loadAnimation(fragment.root.context, AnimResources.emptyIconAnimation)
                if (fragment.emptyIcon != null) {
                    fragment.emptyIcon?.startAnimation(animation)
                }
                fragment.partial.handler.postDelayed({ showEmptyIcon(fragment) }, 100L)
            }
        }

        private fun showEmptyIcon(fragment: ToDoListPartial) {
            // Checks isAdded because this runs 100 ms later and the fragment may have been removed
            // by then.
            if (fragment.partial.isAdded) {
                if (fragment.emptyIcon != null) {
                    fragment.emptyIcon?.alpha = 1.0f
                }
            }
        }
    }
}
