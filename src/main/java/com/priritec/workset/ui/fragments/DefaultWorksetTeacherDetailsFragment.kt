/*
 * Runs the teacher's assignment detail screen by tying together a DetailPresenter, a view model
 * and an AssignmentDetailFragment view. onCreate restores the presenter's state and then builds
 * the view model, keyed by dataAccessId. It gives the view model its repositories before handing
 * it to the presenter. onCreateView builds the view and registers a one-time global layout
 * listener, and onViewCreated initializes the presenter. onStart sets connectivity and reloads,
 * and onStop unloads. Menu handling goes through OptionsMenuHelper. Some results trigger
 * retryAssignment: an activity result with request code 1001, or a navigation result with no
 * bundle.
 */
package com.priritec.workset.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import app.assignment.detail.AssignmentDetailFragment
import app.fragments.state.WorksetTeacherDetailsPresenter
import app.logging.LoggerHolder
import app.repository3.AssignmentRepository2
import app.repository3.AttachmentRepository2
import app.repository3.BookstoreContentIdsRepository
import app.repository3.BookstoreContentsRepository
import app.repository3.HomeworkTrayLoader
import app.repository3.InsightLoader
import app.repository3.MarkingSchemeRepository
import app.repository3.SubmissionCommentRepository
import app.repository3.SubmissionRepository
import app.screen.WorksetTeacherDetailsView
import app.submissions.view.DetailPresenter
import app.submissions.view.SubmissionsView
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetTeacherDetailsFragmentViewModel
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import menu.OptionsMenuHelper

class DefaultWorksetTeacherDetailsFragment : BaseAppFragment(), WorksetTeacherDetailsView,
    ViewTreeObserver.OnGlobalLayoutListener {
  private var contentView: SubmissionsView? = null

  private lateinit var viewModel: WorksetTeacherDetailsFragmentContract.ViewModel

  /**
   * Every presenter call made by this fragment goes through getEventsRepository, which returns
   * this field.
   */
  private var presenter: DetailPresenter = WorksetTeacherDetailsPresenter()

  private val optionsMenuHelper = OptionsMenuHelper(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setHasOptionsMenu(true)

    // State is restored first so that the restored dataAccessId becomes part of the view model key
    // built in initViewModel.
    restoreState(savedInstanceState)
    initViewModel()
  }

  override fun onStart() {
    super.onStart()
    getEventsRepository().setConnected(isNetworkAvailable())
    getEventsRepository().reload()
    // After each start's reload, any active flag left set on the presenter is cleared.
    if(isActive()) {
      setActive(false)
    }
  }

  override fun onStop() {
    // The presenter unloads before the base class stops.
    getEventsRepository().unload()
    super.onStop()
  }

  private fun initViewModel() {
    viewModel = ViewModelProvider(
        this,
        FragmentViewModelFactory(this.getAppContainer())
      )[WorksetTeacherDetailsFragmentContract.ViewModel::class.java.name + ":" + getEventsRepository().dataAccessId, DefaultWorksetTeacherDetailsFragmentViewModel::class.java]
    // Every repository is set before attachViewModel, so the presenter receives a fully populated
    // view model.
    with(getDiscussionViewModel()) {
      setAssignmentsRepository(AssignmentRepository2(getAppContainer()))
      setAttachmentsRepository(AttachmentRepository2(getAppContainer()))
      setBookstoreContentsRepository(BookstoreContentIdsRepository(getAppContainer()))
      setBookstoreBooksRepository(BookstoreContentsRepository(getAppContainer()))
      setHomeworkTraysRepository(HomeworkTrayLoader(getAppContainer()))
      setInsightsRepository(InsightLoader(getAppContainer()))
      setMarkingSchemesRepository(MarkingSchemeRepository(getAppContainer()))
      setSubmissionsRepository(SubmissionRepository(getAppContainer()))
      setSubmissionCommentsRepository(SubmissionCommentRepository(getAppContainer()))
    }
    getEventsRepository().attachViewModel(getDiscussionViewModel())
  }

  private fun loadContent() {
    getEventsRepository().initialize()
    loadNavigationData()
  }

  private fun restoreState(savedInstanceState: Bundle?) {
    getEventsRepository().restoreState(savedInstanceState)
  }

  /**
   * Only the exact key "dataAccessId" changes the presenter; any other key is ignored. The
   * existing view model is not rebuilt under the new id.
   */
  fun restoreDataAccessId(key: String, dataAccessId: Long) {
    if (key == "dataAccessId") {
      getEventsRepository().dataAccessId = dataAccessId
    }
  }

  /**
   * A null intent, or an intent of any other type, is ignored.
   */
  fun onIntentReceived(intent : AppEntity?) {
    (intent as? WorksetTeacherDetailsContentFragmentIntent)?.let {
      val navigationArguments = it.navigationArguments
      getEventsRepository().setAssignmentId(navigationArguments.assignmentId)
      getEventsRepository().setAssignmentType(navigationArguments.assignmentType)
    }
  }

  override fun getReasonsRepository(): SubmissionsView? = contentView

  override fun getEventsRepository(): DetailPresenter = presenter

  override fun getDiscussionViewModel() = viewModel

  /**
   * The returned view is the parent of the detail view's root rather than the root itself, so the
   * root must already have a parent when this runs.
   */
  protected fun createContentView(inflater: LayoutInflater, group: ViewGroup?) : View =
      AssignmentDetailFragment(this, inflater, group).also {
        it.setupViews()
        getEventsRepository().attachView(it)
        setContentView(it)
        // The listener is added to the root's observer, and onGlobalLayout removes it through the
        // same root.
        val viewTreeObserver = it.rootView.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(this)
      }.rootView.parent as View

  fun setContentView(view: SubmissionsView?) {
    contentView = view
  }

  fun setViewModel(model: WorksetTeacherDetailsFragmentContract.ViewModel) {
    viewModel = model
  }

  override fun isActive(): Boolean = getEventsRepository().isActive()

  override fun setActive(active: Boolean) {
    getEventsRepository().setActive(active)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    createContentView(inflater, container)

  override fun onDataReceived(data: Bundle) {
    getReasonsRepository()?.onDataReceived(data)
  }

  override fun onConnectionChanged(connected: Boolean) {
    // Connectivity changes are dropped while no host activity is attached; onStart sets the
    // current state again on the next start.
    if (getHostActivity() != null) {
      getEventsRepository().setConnected(connected)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 1001 reloads the current assignment with the flag true. Any other code reaches
    // only the base class.
    when (requestCode) {
      1001 -> {
        // Nothing is retried when the presenter holds no assignment.
        getEventsRepository().getAssignment()?.let {
          getDiscussionViewModel().retryAssignment(it.assignmentType, it.id, true)
        }
      }
    }
  }

  override fun isLocked(): Boolean = getReasonsRepository()?.isLocked() ?: false

  /**
   * The success flag only shows up in the log. A non-null bundle goes to the content view, and a
   * null bundle retries the current assignment if there is one.
   */
  override fun onNavigationResult(successful: Boolean, bundle: Bundle?) {
    LoggerHolder.LoggerFactory.logger.debug(DefaultWorksetTeacherDetailsFragment::class.java.name, "Fragment result arrived")
    val assignment = getEventsRepository().getAssignment()
      if (bundle != null) {
        onDataReceived(bundle)
      } else {
        assignment?.apply {
          getDiscussionViewModel().retryAssignment(assignment.assignmentType, assignment.id, true)
        }
      }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    optionsMenuHelper.onCreateOptionsMenu(menu, inflater)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    // The menu is prepared from the presenter's menu assignment, which the helper receives as
    // given.
    val assignment = getEventsRepository().getMenuAssignment()
    optionsMenuHelper.onPrepareOptionsMenu(menu, assignment)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val result = optionsMenuHelper.onOptionsItemSelected(item)

    // A true result from the helper means the item was handled there; false falls back to the base
    // class.
    return if(!result)
      super.onOptionsItemSelected(item)
    else
      result
  }

  // Runs once after the first layout pass, then unregisters itself
  override fun onGlobalLayout() {
    // The presenter learns that layout has completed before the content view is notified and
    // re-laid out.
    getEventsRepository().setLayoutCompleted(true)
    getReasonsRepository()?.onLayoutCompleted()
    getReasonsRepository()?.updateLayout()
    // The listener is removed through the content view's root, so if contentView is null the
    // listener stays registered.
    getReasonsRepository()?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The presenter is initialized here, once the view exists and was attached in
    // createContentView.
    loadContent()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Presenter state is written after the base class, and onCreate reads it back through
    // restoreState.
    getEventsRepository().saveState(outState)
  }
}
