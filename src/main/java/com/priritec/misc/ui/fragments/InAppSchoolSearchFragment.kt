/*
 * Hosts the in-app school search. The view built in onCreateView is an InAppSchoolSearchView,
 * which becomes both the model's attached view and the contract used to reach the status view and
 * the search field. After the activity is created, the fragment registers itself as a layout
 * listener, updates status visibility, and obtains a view model whose repository is set before the
 * model attaches to it. Model state goes through the saved bundle. While the model is visible, a
 * delayed runnable marks it unloaded unless the fragment pauses first. Choosing a school clears
 * the field and passes a SchoolSelection to the navigator.
 */
package com.priritec.misc.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import uk.co.pelrevan.android.misc.R
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchContract
import uk.co.pelrevan.android.ui.fragments.contracts.SearchModel
import uk.co.pelrevan.android.ui.fragments.SearchHost
import uk.co.pelrevan.android.ui.fragments.viewModels.DefaultSearchSchoolFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.ViewModelFactory
import uk.co.pelrevan.android.repositories.SchoolRepository
import com.priritec.misc.ui.fragments.views.InAppSchoolSearchView
import com.priritec.misc.ui.fragments.models.SearchModelImpl
import com.priritec.misc.ui.fragments.results.SchoolSelection

class InAppSchoolSearchFragment : BaseAppFragment(), ViewTreeObserver.OnGlobalLayoutListener, SearchHost {

    private val model: SearchModel = SearchModelImpl()
    /**
     * Resetting isLoaded means the next initViewModel call starts a fresh load.
     */
    private val clearRunnable = Runnable { model.isLoaded = false }
    /**
     * Lateinit: reading this before onActivityCreated runs initViewModel throws.
     */
    override lateinit var viewModel: SchoolSearchFragmentContract.ViewModel
    private var contract: SchoolSearchContract? = null

    private fun initViewModel() {
        // The instance is requested by the contract interface's name, so repeated calls in this
        // fragment's scope return the same view model.
        viewModel = ViewModelProviders.of(this,
                ViewModelFactory(requireApp()))
                .get(SchoolSearchFragmentContract.ViewModel::class.java.name,
                        DefaultSearchSchoolFragmentViewModel::class.java)
        // The repository is assigned each time, even when an existing view model instance is
        // returned.
        viewModel.repository = SchoolRepository(requireApp())
        model.attach(viewModel)
        // Skips loading when the model already reports loaded data.
        if (!model.isLoaded) loadSchools()
    }

    private fun updateViewVisibility() {
        // Does nothing until createView has set the contract.
        contract?.statusView()?.visibility = if(model.isVisible) View.VISIBLE else View.GONE
    }

    private fun loadSchools() {
        // Marks loading only while a navigator is present; otherwise the flag is left unchanged.
        navigator?.also {
            model.isLoadingSchools = true
        }
    }

    private fun restoreModel(savedInstanceState: Bundle?) {
        // On first creation the bundle is null, and it is passed through to the model.
        model.restore(savedInstanceState)
    }

    private fun registerLayoutListener() {
        addLayoutListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerLayoutListener()
        updateViewVisibility()
        initViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreModel(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        model.save(outState)
    }

    override fun onResume() {
        super.onResume()
        model.resume()

        if (model.isVisible) {
            // For example, a resume at time t clears isLoaded at t+60s unless onPause removes the
            // callback first.
            handler.postDelayed(clearRunnable, 60000) // 60 seconds
        }
    }

    override fun onPause() {
        // The pending clear is removed before the superclass pause so it cannot fire while paused.
        handler.removeCallbacks(clearRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with addLayoutListener so no layout callbacks reach the fragment after its view is
        // gone.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    /**
     * Callback method called when the layout changes. Used to scroll the view to the search field if the keyboard is
     * visible.
     */
    override fun onGlobalLayout() {
        // This can fire on every layout pass while the keyboard is up, and each pass posts its own
        // scroll 300ms later.
        if (isKeyboardVisible) {
            // Scroll to the form if the keyboard is visible.
            handler.postDelayed({ scrollToSearchField() }, 300) // 300ms
        }
    }

    override fun getClearRunnable(): Runnable = clearRunnable

    override fun onSchoolSelected(school: School) {
        val navigator = this.navigator

        if (navigator != null) {
            // The field is cleared before navigating, and even if the preferences lookup returns
            // null.
            contract?.searchField()?.setText("")

            // Navigation continues only when this lookup returns non-null.
            val sharedPrefs = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

            if (sharedPrefs != null) {
                val result = SchoolSelection()
                result.apply {
                    this.school = school
                }
                val data = Bundle()
                // The selection is stored under the Result class name as its key.
                data.putParcelable(Result::class.java.name, result)
                navigator.navigate(data)
            }
        }
    }

    /**
     * The screen has no optional view, and isOptionEnabled reports the option as disabled.
     */
    override fun getOptionalView(): View? {
        return null
    }

    override fun isOptionEnabled(): Boolean {
        return false
    }

    override fun getModel(): SearchModel = model

    override fun getContract(): SchoolSearchContract? = contract

    fun setContract(contract: SchoolSearchContract?) {
        this.contract = contract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(inflater, container)
    }

    fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // Does nothing when there is no view yet.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    /**
     * Checks if the keyboard is visible on screen.
     */
    val isKeyboardVisible: Boolean
        get() {
            val v = view ?: return false
            // Treats a height gap of more than 100 pixels as the keyboard; for example, a root of
            // 1920 and a view of 1000 give 920, so the result is true.
            return v.rootView.height - v.height > 100
        }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The search view is set up before the model attaches to it, and it becomes the contract
        // so later calls can reach its fields.
        val searchView = InAppSchoolSearchView(this, inflater, container).also { it.setup() }
        model.attachView(searchView)
        setContract(searchView)
        return searchView.rootView
    }

    /**
     * Scrolls the view to compensate for the keyboard overlapping an {@link android.widget.EditText}.
     */
    fun scrollToSearchField() {
        val decorView = view ?: return
        // Uses the root itself when it is a ScrollView; otherwise it looks up the child with id
        // scroll.
        val scrollView = decorView as? ScrollView ?: decorView.findViewById<View>(R.id.scroll) as? ScrollView

        contract?.searchField()?.also {
            // Sum the tops of the field and its ancestors up to the scroll view.
            var currentView: View? = it
            var relativeViewTop = currentView?.top ?: 0
            // For example, a field with top 40 inside a container with top 200 sums to 240. If no
            // ScrollView is found, the loop stops once a parent is no longer a View.
            while ((currentView?.parent as? View) !== scrollView) {
                currentView = currentView?.parent as? View
                relativeViewTop += currentView?.top ?: 0
            }
            // The scroll is vertical only, to the field's summed offset inside the scroll view.
            scrollView?.scrollTo(0, relativeViewTop)
        }
    }
}
