package com.priritec.workset.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.workset.ui.fragments.contracts.CustomTodoItemFragmentContract
import com.priritec.workset.ui.fragments.viewModels.CustomTodoItemViewModel
import app.screen.WorksetPresenters as CustomTodoItemFragmentComponent
import app.submissions.view.BottomPanel as TodoItemAppView
import app.submissions.view.TodoItemContract
import app.navigation2.TodoArgs
import app.fragments.state.CustomTodoItemPresenter
import app.navigation4.IdRes
import res.MenuIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.assignment.detail.TodoDetailsView

/**
 * Fragment to create or update custom todo items.
 */
class DefaultCustomTodoItemFragment : BaseAppFragment(), CustomTodoItemFragmentComponent {

  private val state: TodoItemContract = CustomTodoItemPresenter()
  private var reasonsRepository: TodoItemAppView? = null
  private lateinit var discussionViewModel: CustomTodoItemFragmentContract.ViewModel

  override fun getReasonsRepository(): TodoItemAppView? = reasonsRepository

  override fun getDiscussionViewModel(): CustomTodoItemFragmentContract.ViewModel = discussionViewModel

  override fun getEventsRepository(): TodoItemContract = state

  /**
   * Reports the view's checked flag, and false before onCreateView has built the view.
   */
  override fun isLocked(): Boolean = reasonsRepository?.isChecked ?: false

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)
    setHasOptionsMenu(true)
    // Arguments are read only on first creation; after recreation the presenter's id and
    // dataAccessId come from restoreState instead.
    if (savedState == null) {
      loadArguments()
    }
    restoreState(savedState)
    // Must run after arguments and saved state are applied, because the view model key is built
    // from state.dataAccessId.
    initViewModel()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedState: Bundle?
  ): View? {
    return createContentView(inflater, container)
  }

  override fun onViewCreated(view: View, savedState: Bundle?) {
    super.onViewCreated(view, savedState)
    onViewReady()
  }

  override fun onStart() {
    super.onStart()
    state.refresh()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    state.saveState(outState)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(MenuIds.todoDetails, menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    menu.findItem(IdRes.menuAction)?.apply {
      // The same menu action reads "add" while an existing item is edited and "save" otherwise, matching the
      // branch taken in onOptionsItemSelected.
      title = if (state.isExistingItem) getString(StringIds.contextMenuTitleAdd) else getString(StringIds.contextMenuTitleSave)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      IdRes.menuAction -> {
        // While an existing item is edited the action deletes it instead of saving.
        if (state.isExistingItem) {
          state.deleteItem()
        } else {
          state.save()
        }
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }

  override fun onNavigationResult(success: Boolean, arguments: Bundle?) {
    // Results without a bundle are dropped whatever success says; a bundle is forwarded even when
    // success is false.
    if (arguments != null) {
        onDataReceived(arguments)
    }
  }

  override fun onDataReceived(arguments: Bundle) {
    state.onDialogResult(arguments)
  }

  private fun initViewModel() {
    // Keying by dataAccessId gives each value its own view model under this fragment, e.g. a
    // dataAccessId of 42 yields a key ending in ":42".
    val viewModel =
        ViewModelProvider(this, FragmentViewModelFactory(appContainer)).get(
            CustomTodoItemFragmentContract.ViewModel::class.java.name + ":" + state.dataAccessId,
            CustomTodoItemViewModel::class.java)

    state.bindViewModel(viewModel)
    discussionViewModel = viewModel
  }

  private fun loadArguments() {
    val tabArgs = parseArguments()
    // Without arguments the presenter keeps its defaults for id and dataAccessId.
    if (tabArgs != null) {
      state.dataAccessId = tabArgs.dataAccessId
      state.setId(tabArgs.todoId)
    }
  }

  private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
    val appView = TodoDetailsView(this, inflater, container)
    appView.bindViews()
    state.attachView(appView)
    reasonsRepository = appView
    return appView.rootView
  }

  private fun onViewReady() {
    state.onViewCreated()
    loadNavigationData()
  }

  private fun restoreState(savedState: Bundle?) {
    state.restoreState(savedState)
  }

  fun parseArguments(): TodoArgs? {
    val arguments = arguments
    // Null when the fragment was created without an arguments bundle.
    return if (arguments != null) TodoArgs.fromBundle(arguments) else null
  }

}
