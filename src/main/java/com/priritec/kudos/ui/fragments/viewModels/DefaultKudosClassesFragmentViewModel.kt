package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.repository3.NotificationSettingsRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads the class groups of the user's school and marks a class as favourite through the class group
 * repository.
 */
@Keep
class DefaultKudosClassesFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosClassesFragmentContract.ViewModel {

    private var repository: NotificationSettingsRepository? = null

    override var dataAccessId: Long = 0

    private val request = MutableLiveData<Boolean>()

    @Suppress("UNCHECKED_CAST")
    private val dataSet: LiveData<RepositoryResult<List<ClassGroup>>> = request.switchMap { force ->
        requestRepositoryLiveData("class_groups_repository_load") { data ->
            repository!!.observeNotificationSettings(
                data.dataAccessId, data.user, data.account, data.server, false,
                data.user.schoolId, force
            ) as LiveData<RepositoryResult<List<ClassGroup>>>
        }
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<ClassGroup>>> = dataSet

    override fun getRepository(): NotificationSettingsRepository? = repository

    override fun setRepository(repository: NotificationSettingsRepository) {
        this.repository = repository
    }

    override fun retry(force: Boolean) {
        request.value = force
    }

    /**
     * The class list's presenter opens a class itself (the class details screen takes a jetpack
     * intent, which is no FragmentIntent), and nothing calls this.
     */
    override fun dataItemOpened(dataAccessId: Long, item: ClassGroup) {
    }

    /**
     * The repository answers through its callback; the list reloads from the server once the
     * change is saved.
     */
    override fun markAsFavourite(dataAccessId: Long, item: ClassGroup, favourite: Boolean) {
        val data = getUserRequestData() ?: return
        repository?.fetchNotificationSettings(
            data.dataAccessId, data.user, data.account, data.server, false,
            item.id, favourite
        ) { result: Any? ->
            if ((result as? RepositoryResult<*>)?.status == RepositoryResult.Status.SUCCESS) {
                retry(true)
            }
        }
    }
}
