/*
 * Loads homework trays and their tasks for a set of tray ids. It serves the local store first and
 * refetches from the network when the cached copy is more than four hours old or a refresh is
 * forced. saveReplies joins the ids into a key and passes everything to TrayLoadOperation, a
 * NetworkBoundLoad whose hooks read the store, decide whether to fetch, convert the API reply and
 * build a result. On a successful reply the trays and tasks are written back with one shared
 * cachedAt stamp. A timestamp for the key is also stored in preferences, and the next
 * shouldRefresh reads it.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.HomeworkTraysParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.HomeworkTrays
import app.model.KeyedStore
import app.model2.SortedPageParams
import app.web.request.AssignmentByTypeRequest
import app.web.request.RemoteSource
import java.util.Collections
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class HomeworkTrayLoader(app: AppEnvironment) : BaseRepository(app), ReplyRepository {
    override fun saveReplies(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        isParent: Boolean,
        assignmentType: String,
        assignmentId: Long,
        homeworkTrayIds: List<Long>,
        forced: Boolean,
    ): LiveData<RepositoryResult<HomeworkTraysAggregate?>> {
        // Taken once, so every saved row and the preferences timestamp of this load share the same
        // value.
        val cachedAt = System.currentTimeMillis()
        // Identifies this exact id list for the freshness timestamp. For example, ids [3, 7, 12]
        // give "3_7_12", while the same ids in another order give a different key and so a
        // separate timestamp.
        val childrenKey = StringBuffer()
        homeworkTrayIds.forEachIndexed { index,  id ->
            if (index > 0) {
                childrenKey.append('_')
            }
            childrenKey.append(id)
        }
        return TrayLoadOperation(
            server, isParent, assignmentType, assignmentId, user, account, userId, cachedAt, childrenKey, forced, homeworkTrayIds, getApp()
        ).asLiveData()
    }


    /**
     * Stamps each row with cachedAt before saving it into the user's store. Rows whose id is 0 are
     * skipped, for both trays and tasks.
     */
    private fun saveTraysAndTasks(userId: Long, response: HomeworkTrays, cachedAt: Long) {
        val store = getApp().getDatabaseFor(userId)

        val homeworkTrayDao = store.getSchoolYearDao()
        for (homeworkTray in response.homeworkTrays) {
            if (homeworkTray.id != 0L) {
                homeworkTray.cachedAt = cachedAt
                homeworkTrayDao.save(homeworkTray)
            }
        }
        val homeworkTrayTaskDao = store.getLessonDao()
        for (homeworkTrayTask in response.homeworkTrayTasks) {
            if (homeworkTrayTask.id != 0L) {
                homeworkTrayTask.cachedAt = cachedAt
                homeworkTrayTaskDao.save(homeworkTrayTask)
            }
        }

    }

    /**
     * userId selects the database, childrenKey selects the freshness timestamp, forced bypasses
     * the age check, and childAttendanceIds limits which stored trays are returned.
     */
    internal inner class TrayLoadOperation(
        server: Server,
        isParent: Boolean,
        type: String,
        assignmentId: Long,
        currentUser: User,
        currentAccount: Account,
        private val userId: Long,
        private val cachedAt: Long,
        private val childrenKey: StringBuffer,
        private val forced: Boolean,
        private val childAttendanceIds: List<Long>,
        app2: AppEnvironment
    ) :
        NetworkBoundLoad<HomeworkTraysAggregate?, HomeworkTrays?>(app2, currentUser, currentAccount) {
        override fun getApiService(): JsonParser {
            return responseHandler
        }

        private val requestSource: RemoteSource

        private val operationName = "homework_trays_repository_load"

        private val responseHandler: JsonParser = HomeworkTraysParser()
        override fun loadFromStore(): LiveData<HomeworkTraysAggregate?> {
            val liveData = MutableLiveData<HomeworkTraysAggregate?>()
            val store = this@HomeworkTrayLoader.getApp().getDatabaseFor(userId)
            val params = SortedPageParams()
            // The same page limit of 200 is used for both queries below, so rows past that page
            // are not considered.
            params.limit = 200
            val homeworkTrays = store.schoolYearDao.queryAll(null, params).filterIsInstance<HomeworkTray>()
            val homeworkTrayTasks = store.lessonDao.queryAll(null, params).filterIsInstance<HomeworkTrayTask>()
            // Only trays whose id is in the requested list are kept. The tasks below are collected
            // only from the kept trays.
            val trays = homeworkTrays.filter {  childAttendanceIds.contains(it.id) }
            // Task ids are gathered from the kept trays with duplicates included. This does not
            // duplicate tasks, because the filter below walks the task rows.
            val taskIds = ArrayList<Long>()
            for (hourlyLessonEvent in trays) {
                taskIds.addAll(hourlyLessonEvent.taskIds)
            }
            val tasks = homeworkTrayTasks.filter {  taskIds.contains(it.id) }
            liveData.value = HomeworkTraysAggregate(trays, tasks)
            return liveData
        }

        /**
         * Always returns a non-null HomeworkTrays. A KeyedStore reply yields the lists stored
         * under the entity class names, or empty lists when they are absent. Any other reply
         * yields empty lists with an error message, which handleLoadedItem turns into an error
         * result.
         */
        override fun convertResponse(httpResponse: ApiResponse): HomeworkTrays? {
            return when (val apiResponse = httpResponse) {
                is KeyedStore -> {
                    val trays = apiResponse.getList(HomeworkTray::class.java.name)?.filterIsInstance<HomeworkTray>() ?: arrayListOf()
                    val tasks = apiResponse.getList(HomeworkTrayTask::class.java.name)?.filterIsInstance<HomeworkTrayTask>() ?: arrayListOf()
                    HomeworkTrays(trays, tasks)
                }
                is ErrorResponse -> {
                    val trays = HomeworkTrays(Collections.emptyList(), Collections.emptyList())
                    trays.setErrorMessage(httpResponse.getMessage())
                    trays
                }
                else -> {
                    val trays = HomeworkTrays(Collections.emptyList(), Collections.emptyList())
                    trays.setErrorMessage("ASYNC/$operationName/invalidResponseJson")
                    trays
                }
            }
        }

        init {
            requestSource = AssignmentByTypeRequest(server, isParent, type, assignmentId)
        }

        /**
         * The stored data itself is not inspected; only the saved timestamp and forced decide.
         */
        override fun shouldFetch(data: HomeworkTraysAggregate?): Boolean {
            return shouldRefresh(data)
        }

        override fun onFetchFailed() {

        }

        override fun processResponse(response: HomeworkTrays?): RepositoryResult<HomeworkTraysAggregate?> {
            return handleLoadedItem(response as HomeworkTrays?)
        }

        /**
         * For example, a timestamp saved five hours ago is below now minus 14,400,000 ms, so a
         * fetch happens; one saved three hours ago is not. A missing timestamp reads as 0 and
         * always triggers a fetch.
         */
        private fun shouldRefresh(localEntity: HomeworkTraysAggregate?): Boolean {
            // refresh if the four-hour cache timeout has expired, or a refresh is forced
            val cacheTimeout =
                System.currentTimeMillis() - 14400000L
            val lastUpdatedMillis = this@HomeworkTrayLoader.getApp().getBackground().getPreferences()
                .getLong("app.smhw.childrenUpdatedMillis_" + childrenKey, 0)
            return lastUpdatedMillis < cacheTimeout || forced
        }

        /**
         * Throws if item is null. With no error message, the rows are saved through app.execute
         * and the timestamp under childrenKey is set to cachedAt. The success result is then built
         * from the reply itself, not from the store.
         */
        fun handleLoadedItem(item: HomeworkTrays?): RepositoryResult<HomeworkTraysAggregate?> {
            val error = item!!.getErrorMessage()
            return if (error == null) {
                // cache the data
                this@HomeworkTrayLoader.getApp()
                    .execute { saveTraysAndTasks(userId, item, cachedAt) }
                this@HomeworkTrayLoader.getApp().getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                    ?.edit()?.putLong(
                    "app.smhw.childrenUpdatedMillis_" + childrenKey,
                    cachedAt
                )?.apply()

                // emit the loaded response
                RepositoryResult.success(
                    "ASYNC/$operationName/ok",
                    HomeworkTraysAggregate(item.homeworkTrays, item.homeworkTrayTasks)
                )
            } else {
                // if there is an error, emit the error
                RepositoryResult.error(
                    error,
                    null
                )
            }
        }

        /**
         * This is also the middle part of every status code this operation builds.
         */
        override fun getCacheKey(): String {
            return operationName
        }

        override fun getRouter(): RemoteSource {
            return requestSource
        }
    }
}
