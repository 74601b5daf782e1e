package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.repository3.BadgesRepository
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads the badges of the signed-in user's school, to award to the chosen students.
 */
@Keep
class DefaultKudosBadgesFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosBadgesFragmentContract.ViewModel {

    private var repository: BadgesRepository? = null

    override var dataAccessId: Long = 0

    private val request = MutableLiveData<Boolean>()

    private val dataSet: LiveData<RepositoryResult<List<Badge>>> = request.switchMap { force ->
        requestRepositoryLiveData("badges_repository_load") { data ->
            repository!!.observeFeed(data.dataAccessId, data.user, data.account, data.server, false, force)
                .map { result ->
                    RepositoryResult(result.status, (result.data as? List<*>)?.filterIsInstance<Badge>(),
                        result.resultCode, result.isForced)
                }
        }
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<Badge>>> = dataSet

    override fun getRepository(): BadgesRepository? = repository

    override fun setRepository(repository: BadgesRepository) {
        this.repository = repository
    }

    override fun retry(force: Boolean) {
        request.value = force
    }

    /**
     * The badge rows open the assign badge screen themselves (it takes a jetpack intent, which is
     * no FragmentIntent), and nothing calls this.
     */
    override fun dataItemOpened(dataAccessId: Long, studentIds: List<Long>, page: Long, item: Badge) {
    }

    /** Nothing calls this: the screen returns its result through its navigation controller. */
    override fun navigateToCaller(cancelable: Boolean, payload: Bundle) {
    }
}
