/*
 * Pages one student's praises through the praise queries repository. The presenter sets the
 * repository, student id and screen type first. Each retry then emits a force flag, and switchMap
 * replaces the paged source with one built from the current field values. Changing the student or
 * the screen type has no effect until the next retry.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import app.kudos3.FilterMode
import app.kudos3.ItemQueries
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Pages through one student's praises; the screen type picks all, positive or negative praises
 * (the FilterMode ordinal).
 */
@Keep
class DefaultKudosPointsBreakdownFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosPointsBreakdownFragmentContract.ViewModel {

    private var repository: ItemQueries? = null

    override var dataAccessId: Long = 0

    /**
     * Indexes FilterMode.values(), so it must lie between 0 and the number of modes minus one; 0
     * picks the first declared mode, and an out-of-range value throws when the load runs.
     */
    private var screenType = 0

    private var studentId = 0L

    private val request = MutableLiveData<Boolean>()

    /**
     * repository is read with !!, so a request handled before setRepository throws a
     * NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<PagedList<StudentPraise>>> = request.switchMap { force ->
        requestRepositoryLiveData("student_praises_repository_load") { data ->
            repository!!.getFilteredItems(
                data.dataAccessId, data.user, data.account, data.server, false,
                studentId, FilterMode.values()[screenType], force
            ) as LiveData<RepositoryResult<PagedList<StudentPraise>>>
        }
    }

    override fun getDataSet(): LiveData<RepositoryResult<PagedList<StudentPraise>>> = dataSet

    override fun getRepository(): ItemQueries? = repository

    override fun setRepository(repository: ItemQueries) {
        this.repository = repository
    }

    override fun getScreenType(): Int = screenType

    override fun setScreenType(screenType: Int) {
        this.screenType = screenType
    }

    override fun getStudentId(): Long = studentId

    override fun setStudentId(studentId: Long) {
        this.studentId = studentId
    }

    override fun retry(force: Boolean) {
        request.value = force
    }
}
