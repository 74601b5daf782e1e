/*
 * Hosts a submissions content view for one assignment and passes its lifecycle events to a
 * TeacherDetailsPresenter, which getEventsRepository returns. onCreate reads the navigation
 * arguments only on a first start, then restores the presenter's saved state, then builds the view
 * model. The view model key contains the presenter's dataAccessId, so that id must be set before
 * initViewModel runs. onCreateView builds a DetailsContentView and attaches it to the presenter,
 * onViewCreated initializes the presenter and loads navigation data, and onStart refreshes it.
 */
package com.priritec.workset.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import detail.DetailsContentView
import app.fragments.state.TeacherDetailsPresenter
import app.navigation2.AssignmentTabArgs
import app.screen.WorksetStudentDetailsView
import submissions.SubmissionsContentView
import app.submissions.view.TeacherDetailsContract as SubmissionsPresenter
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsContentFragmentContract
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetTeacherDetailsContentFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultWorksetTeacherDetailsContentFragment : BaseAppFragment(), WorksetStudentDetailsView {
  private var contentView: SubmissionsContentView? = null

  private lateinit var viewModel : WorksetTeacherDetailsContentFragmentContract.ViewModel

  private val presenter: SubmissionsPresenter = TeacherDetailsPresenter()

  private fun initViewModel() {
    // The key joins the contract class name with dataAccessId, so each id gets its own view model
    // in this fragment's store; with id 42 the key ends in ":42".
    this.viewModel =
      ViewModelProvider(
        this,
        FragmentViewModelFactory(getAppContainer())
      )[WorksetTeacherDetailsContentFragmentContract.ViewModel::class.java.name + ":" + getEventsRepository().dataAccessId, DefaultWorksetTeacherDetailsContentFragmentViewModel::class.java]
    getEventsRepository().setViewModel(this.viewModel)
    // The user is applied only when the presenter does not already report itself initialized.
    if (!getEventsRepository().isInitialized) {
      applyUser()
    }
  }

  private fun loadNavigationArguments() {
    // When the fragment has no arguments this returns null, and the presenter keeps whatever ids
    // it already holds.
    getSubtitlePresenter()?.let { navigationArguments ->
      getEventsRepository().dataAccessId = navigationArguments.dataAccessId
      getEventsRepository().assignmentId = navigationArguments.assignmentId
      getEventsRepository().assignmentType = navigationArguments.assignmentType
    }
  }

  private fun loadContent() {
    getEventsRepository().initialize()
    loadNavigationData()
  }

  private fun restoreState(savedInstanceState: Bundle?) {
    getEventsRepository().restoreState(savedInstanceState)
  }

  private fun applyUser() {
    // With no host activity, neither the user nor the initialized flag is set, so a later
    // initViewModel call would try again.
    if (getHostActivity() != null) {
      getEventsRepository().isInitialized = true
      getEventsRepository().user = user
    }
  }

  override fun getReasonsRepository(): SubmissionsContentView? = contentView

  override fun getDiscussionViewModel(): WorksetTeacherDetailsContentFragmentContract.ViewModel = viewModel

  /**
   * The same DetailsContentView is attached to the presenter and stored as contentView; the
   * fragment's view is that object's rootView.
   */
  protected fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View =
    DetailsContentView(this, inflater, group).also {
      it.setupViews()
      getEventsRepository().attachView(it)
      setContentView(it)
    }.rootView

  fun setContentView(view: SubmissionsContentView?) {
    contentView = view
  }

  fun setViewModel(model: WorksetTeacherDetailsContentFragmentContract.ViewModel) {
    viewModel = model
  }

  override fun getEventsRepository(): SubmissionsPresenter = presenter

  override fun onDataReceived(data: Bundle) {
    getReasonsRepository()?.onDataReceived(data)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forward the result to every item of the navigator
    getHostActivity()?.let {
      childFragmentManager.fragments.forEach { host -> host.onActivityResult(requestCode, resultCode, data) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // The elvis operator acts as a condition here: arguments are read only when there is no saved
    // state, and on recreation restoreState supplies the ids instead.
    savedInstanceState ?: loadNavigationArguments()
    // restoreState has to run before initViewModel so that the view model key uses the restored
    // dataAccessId.
    restoreState(savedInstanceState)
    initViewModel()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    createContentView(inflater, container)

  override fun onDestroyView() {
    // The content view is released before the base class tears down the view.
    getReasonsRepository()?.release()
    super.onDestroyView()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    getEventsRepository().saveState(outState)
  }

  override fun onStart() {
    super.onStart()
    getEventsRepository().refresh()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadContent()
  }

  /**
   * Reports unlocked when no content view exists.
   */
  override fun isLocked(): Boolean = getReasonsRepository()?.isLocked() ?: false

  override fun getSubtitlePresenter(): AssignmentTabArgs? = arguments?.let { AssignmentTabArgs.fromBundle(it) }

  /**
   * The success flag is ignored, and a null bundle produces no action.
   */
  override fun onNavigationResult(successful: Boolean, bundle: Bundle?) {
    if (bundle != null) {
      onDataReceived(bundle)
    }
  }
}
