/*
 * Runs the school search step. onCreate restores presenter state, onCreateView builds a
 * ContactSearchView and connects it to the presenter, and onActivityCreated registers a keyboard
 * layout listener, shows progress, attaches a view model and starts the search. onStart makes sure
 * data is loaded and, while refreshing, schedules a sixty-second task that clears the refreshing
 * flag; onStop cancels it. Picking a school clears the input and passes a parcelled request to the
 * action callback.
 */
package com.priritec.settings.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import contracts.SchoolSearchContract
import contracts.SchoolSearchView
import fragmentargs.SchoolSearchHost
import app.notifications.settings.SchoolSearchPresenter
import app.repository3.SchoolSearchRepository
import app.requests2.SchoolSearchOpenCodeRequest
import resources.IdRes
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.DefaultSearchSchoolFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.invite.ui.ContactSearchView

class InAppSchoolSearchFragment : BaseAppFragment(), ViewTreeObserver.OnGlobalLayoutListener, SchoolSearchHost {
    private val searchPresenter: SchoolSearchContract = SchoolSearchPresenter()
    private var searchView: SchoolSearchView? = null
    /**
     * The lateinit view model is set in onActivityCreated; before that (the sign-in activity asks in
     * its onCreate) there is none.
     */
    override fun getDiscussionViewModel(): SchoolSearchFragmentContract.ViewModel? =
        if (::viewModel.isInitialized) viewModel else null
    private lateinit var viewModel: SchoolSearchFragmentContract.ViewModel
    /**
     * This is the same instance that onStart posts and onStop removes, so removeCallbacks with it
     * matches the pending task.
     */
    private val hideSearchRunnable = Runnable { hideSearchTask(this) }

    protected fun createSearchView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = ContactSearchView(this, inflater, container)
        view.inflateViews()
        searchPresenter.setViewContract(view)
        setSearchView(view)
        return view.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createSearchView(inflater, container)
    }

    override fun onGlobalLayout() {
        if (isKeyboardVisible()) {
            handler.postDelayed(Runnable { scrollToSchoolTask(this) }, 300)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerCallbacks()
        updateSearchVisibility()
        initViewModel()
        // The search starts after initViewModel, so the presenter already holds the view model
        // when startSearch is called.
        startSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on first creation and is passed to the presenter as it is.
        restoreState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        searchPresenter.ensureLoaded()
        // This only happens while refreshing: 60,000 ms later hideSearchTask sets the presenter's
        // refreshing flag to false.
        if (searchPresenter.isRefreshing()) {
            handler.postDelayed(hideSearchRunnable, 60_000)
        }
    }

    override fun onStop() {
        handler.removeCallbacks(hideSearchRunnable)
        super.onStop()
    }

    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        searchPresenter.saveState(outState)
    }

    override fun requestFocus(): Boolean = false

    override fun onSchoolSelected(school: School) {
        // Without an action callback the selection is ignored and the input keeps its text.
        val callback = actionCallback ?: return
        searchView?.searchInput?.setText("")
        // The request is only sent when the preferences lookup returns non-null.
        if (getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE) != null) {
            val payload = SchoolSearchOpenCodeRequest()
            payload.setSchool(school)
            val state = Bundle()
            // The request is stored under Result's fully qualified class name, so the receiver
            // must read it back with that same key.
            state.putParcelable(Result::class.java.name, payload)
            callback.onSaveState(state)
        }
    }

    fun scrollToSearchView() {
        val root = view ?: return
        // The root is used when it is itself a ScrollView, otherwise the view with id scrollView;
        // scroll may be null, which skips the final scrollTo.
        val scroll = if (view is ScrollView) root as? ScrollView else root.findViewById<View>(IdRes.scrollView) as? ScrollView
        val input = searchView?.searchInput ?: return
        var current: View? = input as View
        // Each ancestor's top is added to the input's own top. Example: input top 16 inside a
        // layout at 300 directly under the scroll view gives 316.
        var totalY = current!!.top
        // Add up the offsets of every ancestor below the scroll view
        while (current?.parent != scroll) {
            totalY += if (current is View?) (current?.parent as? View)?.top ?: 0 else 0
            current = current?.parent as? View
        }
        scroll?.scrollTo(0, totalY)
    }

    fun isKeyboardVisible(): Boolean {
        val root = view ?: return false
        // The window is noticeably taller than the fragment while the keyboard is shown
        return root.rootView.height - root.height > 100
    }

    private fun registerCallbacks() {
        registerLayoutListener(this)
    }

    fun registerLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    private fun initViewModel() {
        val factory = FragmentViewModelFactory(appContainer)
        val modelClass = SchoolSearchFragmentContract.ViewModel::class.java.name
        val provider = ViewModelProvider(this, factory)
        // The view model is keyed by the contract's name, so repeated calls on this fragment's
        // ViewModelStore return the same instance. The factory only builds a
        // DefaultSearchSchoolFragmentViewModel when none is stored yet.
        val model = provider.get(
            modelClass,
            DefaultSearchSchoolFragmentViewModel::class.java
        )
        setViewModel(model)
        // A new repository is attached on every call, even when the provider returned an existing
        // view model.
        viewModel.setRepository(SchoolSearchRepository(appContainer))
        searchPresenter.setViewModel(viewModel)
        // An uninitialized presenter is marked initialized only when an action callback exists
        // (see showSelectedSchool).
        if (!searchPresenter.isInitialized()) {
            showSelectedSchool()
        }
    }

    private fun startSearch() {
        searchPresenter.startSearch()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        searchPresenter.restoreState(savedInstanceState)
    }

    private fun updateSearchVisibility() {
        searchView?.progressView?.visibility =
            if (searchPresenter.isRefreshing()) View.VISIBLE else View.GONE
    }

    private fun showSelectedSchool() {
        if (actionCallback != null) {
            searchPresenter.setInitialized(true)
        }
    }

    fun setSearchView(view: SchoolSearchView?) {
        searchView = view
    }

    fun setViewModel(model: SchoolSearchFragmentContract.ViewModel) {
        viewModel = model
    }

    override fun getContentView(): View? = null

    override fun getSearchView(): SchoolSearchView? = searchView

    override fun getSearchPresenter(): SchoolSearchContract = searchPresenter

    override fun getHideSearchRunnable(): Runnable = hideSearchRunnable

    private companion object {
        private fun scrollToSchoolTask(fragment: InAppSchoolSearchFragment) {
            fragment.scrollToSearchView()
        }

        private fun hideSearchTask(fragment: InAppSchoolSearchFragment) {
            // This only changes the presenter flag; the progress view follows isRefreshing only
            // when updateSearchVisibility runs in onActivityCreated.
            fragment.searchPresenter.setRefreshing(false)
        }
    }
}
