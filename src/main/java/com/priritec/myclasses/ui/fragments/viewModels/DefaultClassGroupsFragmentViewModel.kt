/*
 * Class groups come through two paths. Each retry value makes switchMap swap in fresh repository
 * LiveData, which getDataSet exposes. Separately, data starts a background database query that
 * posts a sorted list into one shared LiveData. setClassGroupsRepository must be called before
 * retry is first observed or markAsFavourite runs.
 */
package com.priritec.myclasses.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.priritec.myclasses.ui.fragments.contracts.ClassGroupsFragmentContract

import android.AppEnvironment as AppContext
import app.repository3.NotificationSettingsRepository
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.ClassGroup
import app.model2.QuerySpec
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultClassGroupsFragmentViewModel(private val app: AppContext) :
    BaseFragmentViewModel(app), ClassGroupsFragmentContract.ViewModel {

    private var observableData = MutableLiveData<List<ClassGroup>>()

    override var dataAccessId = 0L

    /**
     * Reading this before setClassGroupsRepository has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var classGroupsRepository: NotificationSettingsRepository

    /** Each retry loads the class groups again; the value tells whether the cache is bypassed. */
    private val retries = MutableLiveData<Boolean>()

    /**
     * Each new retries value drops the previous source and observes a new load. Nothing loads
     * until retry is first called.
     */
    private val classGroups: LiveData<RepositoryResult<*>> = retries.switchMap { refresh -> loadClassGroups(refresh) }

    override fun getDataSet(): LiveData<RepositoryResult<*>> = classGroups

    override fun retry(refresh: Boolean) {
        retries.value = refresh
    }

    override fun setClassGroupsRepository(repository: NotificationSettingsRepository) {
        classGroupsRepository = repository
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadClassGroups(refresh: Boolean): LiveData<RepositoryResult<*>> {
        // Without user request data, the repository is not called and observers get a ready-made
        // error result instead.
        val request = getUserRequestData()
            ?: return MutableLiveData(RepositoryResult.error("ASYNC/class_groups_repository_load/noUser", null))
        return classGroupsRepository.observeNotificationSettings(
            request.dataAccessId, request.user, request.account, request.server, false, request.user.schoolId, refresh
        ) as LiveData<RepositoryResult<*>>
    }

    private fun fetchDataAsync(database: Long, limit: Int) {
        app.runInBackground {
            val results = ArrayList<ClassGroup>()

            val query = app.getDatabase(database).getResettableDao()
            val options = QuerySpec()

            /*
             * Sorting class groups, so that right order can be achieved.
             * i.e. "7G", "12" instead of "12", "7G".
             * */
            options.setColumns(
                arrayOf(
                    "CASE CAST(substr(name,1) AS INTEGER) WHEN 0 THEN 0 ELSE 1 END",
                    "CAST(name AS INTEGER)",
                    "LOWER(name)"
                )
            )

            // The first key is descending, so names whose numeric prefix is nonzero come first.
            // For "7G", "12" and "Art", SQLite casts give (1,7), (1,12) and (0,0), so the order is
            // 7G, 12, Art.
            options.setAscs(booleanArrayOf(false, true, true))

            options.setLimit(limit)

            results.addAll(query.queryAll(null, options).filterIsInstance<ClassGroup>())

            // postValue is used because this runs off the main thread. Every call to data posts
            // into the same LiveData, so all observers see the latest query.
            observableData.postValue(results)
        }
    }

    override fun data(database: Long, limit: Int): LiveData<List<ClassGroup>> {
        // The returned LiveData may still hold the previous list until the background query posts.
        fetchDataAsync(database, limit)
        return observableData
    }

    override fun markAsFavourite(
        database: Long,
        model: ClassGroup,
        markAsFavourite: Boolean
    ) {
        // Without a signed-in user, the method returns silently and submits nothing; the list
        // shows the change at once, so the result is not waited for.
        val request = getUserRequestData() ?: return
        classGroupsRepository.fetchNotificationSettings(
            database, request.user, request.account, request.server, false, model.id, markAsFavourite
        ) { _: Any? -> Unit }
    }
}
