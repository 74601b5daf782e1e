package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.data.factories.ServerLiveDataFactory
import app.holder.BooleanHolder
import app.repository3.RepositoryResult
import com.priritec.settings.data.models.ParentInviteCode
import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the parent code section: the code a parent links the data access id's student
 * with, as the server gives it for that student.
 */
@Keep
internal class DefaultStudentParentCodeFragmentViewModel(
    app: AppEnvironment
) : BaseFragmentViewModel(app),
    StudentParentCodeFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /** The fragment sets it before the first retry. */
    private lateinit var userInviteCodeRepository: ServerLiveDataFactory

    override fun getUserInviteCodeRepository(): ServerLiveDataFactory = userInviteCodeRepository

    override fun setUserInviteCodeRepository(studentParentCodeUserInviteCodesRepository: ServerLiveDataFactory) {
        this.userInviteCodeRepository = studentParentCodeUserInviteCodesRepository
    }

    /** Each retry replaces the load observed before it. */
    private val requests = MutableLiveData<BooleanHolder>()

    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<String>> = requests.switchMap { request ->
        requestRepositoryLiveData("user_invite_code_repository_load") { data ->
            userInviteCodeRepository.load(
                data.dataAccessId, data.user, data.account, data.server, false, request.flag
            ) as LiveData<RepositoryResult<ParentInviteCode>>
        }.map { result -> result.mapData { code -> code?.code?.takeIf { it.isNotEmpty() } } }
    }

    override fun getDataSet(): LiveData<RepositoryResult<String>> = dataSet

    override fun retry(hasChanged: Boolean) {
        requests.value = BooleanHolder(hasChanged)
    }
}
