/*
 * Hosts the school student search tab. The presenter holds the screen state and the query, the
 * view model holds the student data, and SearchFragment builds the views. onCreate fills the
 * presenter from the arguments or saved state, then obtains the view model and binds it to the
 * presenter. onCreateView builds SearchFragment and hands it to the presenter, and onViewCreated
 * starts loading. Each change to the search text goes to the presenter.
 */
package com.priritec.schoolsearch.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import app.nav.schoolsearch.SchoolSearchFragment
import app.navigation2.ContainerFeatureArgs
import app.repository.StudentSearchRepository
import app.schoolsearch.SchoolSearchStudentListPresenter
import app.search.presenter.SearchContract
import attendanceres.Ids
import attendanceres.Menus
import com.priritec.schoolsearch.ui.fragments.viewModels.DefaultSchoolSearchStudentListFragmentViewModel
import com.priritec.students.ui.fragments.contracts.SchoolSearchStudentListFragmentContract
import search.SearchFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

/**
 * The student list tab of the teacher's attendance and kudos screens: the school's students,
 * searched by name; a tap opens the student's attendance or kudos profile (cards.CardFactory).
 */
class DefaultSchoolSearchStudentListFragment : BaseAppFragment(), SchoolSearchFragment {

    override val presenter: SearchContract = SchoolSearchStudentListPresenter()

    override lateinit var viewModel: DefaultSchoolSearchStudentListFragmentViewModel

    private var screen: SearchFragment? = null

    override fun getEventsRepository(): SearchContract = presenter

    override fun getReasonsRepository(): SearchFragment? = screen

    override fun getDiscussionViewModel(): DefaultSchoolSearchStudentListFragmentViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu never runs, so the search box is never created.
        setHasOptionsMenu(true)
        // Arguments are applied only on first creation. After a recreation, the presenter takes
        // its values from restoreState below instead.
        if (savedInstanceState == null) {
            arguments?.let { ContainerFeatureArgs.fromBundle(it) }?.let { args ->
                presenter.dataAccessId = args.dataAccessId
                presenter.setStudents(args.containerFeature)
            }
        }
        presenter.restoreState(savedInstanceState)
        // The provider is keyed by the contract's class name, so the same view model instance
        // comes back across recreations of this fragment.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(SchoolSearchStudentListFragmentContract.ViewModel::class.java.name, DefaultSchoolSearchStudentListFragmentViewModel::class.java)
        // This must follow restoreState, because the feature is read back from the presenter.
        viewModel.containerFeature = presenter.getStudents()
        viewModel.initializeRepositories(StudentSearchRepository(appContainer))
        presenter.bindViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = SearchFragment(this, inflater, container)
        view.initialize()
        view.restoreState(savedInstanceState)
        // screen is assigned only here, so getReasonsRepository returns null before the first
        // onCreateView.
        presenter.setPresenter(view)
        screen = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls come after onCreate has bound the view model and onCreateView has given the
        // presenter its view.
        presenter.ensureLoaded()
        presenter.retry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(Menus.attendanceMenu, menu)
        // The menu item or its action view may be missing. The as? cast then gives null, which is
        // passed on to the screen, and no listener is set.
        val searchView = menu.findItem(Ids.searchItem)?.actionView as? SearchView
        screen?.setSearchView(searchView)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling, since filtering
            // already happens on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(query: String?): Boolean {
                presenter.setQuery(query)
                return true
            }
        })
    }
}
