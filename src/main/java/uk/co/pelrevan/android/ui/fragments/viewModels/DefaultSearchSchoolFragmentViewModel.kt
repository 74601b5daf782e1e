package uk.co.pelrevan.android.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.repository3.RepositoryResult
import app.repository3.SchoolSearchRepository
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract

/**
 * Searches the schools by name through the school search repository (a public request: nobody
 * needs to be signed in); nothing loads until the presenter sets a query.
 */
@Keep
class DefaultSearchSchoolFragmentViewModel(private val app: AppEnvironment) :
    BaseFragmentViewModel(app), SchoolSearchFragmentContract.ViewModel {

    private class Query(val query: String, val limit: Int)

    private lateinit var repository: SchoolSearchRepository

    override var dataAccessId: Long = 0

    private val query = MutableLiveData<Query>()

    /** Each query replaces the source, so only the latest search reaches the observer. */
    private val dataSet: LiveData<RepositoryResult<List<School>>> = query.switchMap { q ->
        @Suppress("UNCHECKED_CAST")
        repository.observeStatus(app.getBackground().getServer(), false, q.query, q.limit)
            as LiveData<RepositoryResult<List<School>>>
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<School>>> = dataSet

    override fun getRepository(): SchoolSearchRepository = repository

    override fun setRepository(repository: SchoolSearchRepository) {
        this.repository = repository
    }

    override fun setQueryAndLimit(query: String, limit: Int) {
        this.query.value = Query(query, limit)
    }
}
