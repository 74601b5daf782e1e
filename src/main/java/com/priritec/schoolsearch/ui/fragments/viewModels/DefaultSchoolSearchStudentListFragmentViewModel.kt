/*
 * Loads the school's students each time retry sets a request. switchMap swaps to the repository's
 * LiveData for the newest request and stops following the previous one. The repository must be
 * given through initializeRepositories before the first retry is observed.
 */
package com.priritec.schoolsearch.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.navigation2.ContainerFeature
import app.repository3.RepositoryResult
import com.priritec.students.ui.fragments.contracts.SchoolSearchStudentListFragmentContract
import schoolsearch.SchoolSearchRepository
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * The school's students for the student list of attendance or kudos (containerFeature); each retry
 * loads them again through the repository.
 */
@Keep
class DefaultSchoolSearchStudentListFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app), SchoolSearchStudentListFragmentContract.ViewModel {

    override var dataAccessId = 0L

    /**
     * The default is UNKNOWN. The fragment sets this from its presenter in onCreate.
     */
    var containerFeature: ContainerFeature = ContainerFeature.UNKNOWN

    private lateinit var repository: SchoolSearchRepository

    /**
     * MutableLiveData dispatches every value it is set to, even an equal one, so each retry
     * reloads. Because retry sets value directly, it must be called on the main thread.
     */
    private val request = MutableLiveData<Boolean>()

    private val students: LiveData<RepositoryResult<*>> = request.switchMap { forceRefresh ->
        requestRepositoryLiveData("school_search_students_repository_load") {
            @Suppress("UNCHECKED_CAST")
            repository.loadStudents(it.dataAccessId, it.user, it.account, it.server, false, false, forceRefresh) as LiveData<RepositoryResult<*>>
        }
    }

    override fun getSchoolSearchStudents(): LiveData<RepositoryResult<*>> = students

    override fun initializeRepositories(schoolSearchRepository: SchoolSearchRepository) {
        repository = schoolSearchRepository
    }

    override fun retry(isManualRefresh: Boolean) {
        request.value = isManualRefresh
    }
}
