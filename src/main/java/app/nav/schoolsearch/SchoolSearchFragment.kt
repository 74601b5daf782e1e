package app.nav.schoolsearch

import app.search.presenter.SearchContract
import com.priritec.schoolsearch.ui.fragments.viewModels.DefaultSchoolSearchStudentListFragmentViewModel
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.Profile

/**
 * The school student list's fragment as its screen, grouper, cards and row listeners see it.
 */
interface SchoolSearchFragment : HostFragment {

    val presenter: SearchContract

    val viewModel: DefaultSchoolSearchStudentListFragmentViewModel

    val session: SearchContract get() = presenter

    val args: SearchContract get() = presenter

    fun getString(resId: Int): String

    fun profileFor(dataAccessId: Long): Profile? = getProfileById(dataAccessId)
}
