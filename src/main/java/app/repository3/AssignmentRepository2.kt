/*
 * Serves assignments and their attached web links from the local database picked by databaseId,
 * and refreshes them from the server through request and parser objects. Reads of a filtered set
 * or of one assignment go through NetworkBoundLoad subclasses: they load cached rows, fetch when a
 * stored timestamp is more than four hours old or a refresh is forced, convert the parsed response
 * and write it back. Creation and editing go through StoreBackedUpsertOperation subclasses. Shared
 * preferences hold the fetch timestamps, which saveWorkset clears for each saved assignment so
 * single-assignment loads fetch again, plus flags for pending offline uploads. Two public methods
 * work only on the local store, inside app.runOnUiThread.
 */
package app.repository3

import android.accounts.Account
import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.AssignmentListParser
import app.homework.AssignmentParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.CourseResources
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model.ResponseItem
import app.model2.SortedPageParams
import app.model2.TeacherSyncFilter
import app.web.request.AssignmentByTypeRequest
import app.web.request.AssignmentsRequest
import app.web.request.CreateHomeworkRequest
import app.web.request.HomeworkRequest
import app.web.request.RemoteSource
import app.data.repo.AssignmentDao
import app.data.repo.WebLinkDao
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Server

/**
 * Each public method builds a fresh resource object or a fresh LiveData, so calls share no state
 * except the database and the shared preferences.
 */
class AssignmentRepository2(app: AppEnvironment) : BaseRepository(app), AssignmentRepository {

    /**
     * Loads the assignments whose due date falls in a range, filtered by type, submission method,
     * teacher, class group, school and sync state, together with the web links those assignments
     * reference. A fetch replaces the cached rows in the due range as one database transaction.
     */
    private class LoadWorksetResource constructor(
        server: Server,
        isOnline: Boolean,
        private val startDate: Date,
        private val endDate: Date,
        private val teacherId: Long,
        queryLimit: Int,
        user: User,
        account: Account,
        private val repository: AssignmentRepository2,
        private val databaseId: Long,
        private val cachedAt: Long,
        private val forceRefresh: Boolean,
        private val assignmentType: String?,
        private val submissionMethodId: Long,
        private val classGroupId: Long,
        private val schoolId: Long,
        private val onlineStatus: SyncState,
        app: AppEnvironment
    ) : NetworkBoundLoad<AssignmentsAggregate, CourseResources>(app, user, account) {
        /**
         * Only the date range, teacher and query limit reach the server; the other filters apply
         * only to the cached read in loadFromStore.
         */
        private val request: AssignmentsRequest = AssignmentsRequest(
            server,
            isOnline,
            startDate,
            endDate,
            teacherId,
            queryLimit
        )

        private val requestType: JsonParser = AssignmentListParser()

        /**
         * LoadAssignmentResource uses the same key, so error strings built from getCacheKey are
         * identical for both loads.
         */
        private val resourceName: String = "assignments_repository_load"

        /**
         * The item argument is not consulted; staleness depends only on the stored timestamp and
         * forceRefresh. If the stamp is 3 hours old, 3h < 4h, so it is not stale; at 5 hours it
         * is. A missing key reads as 0L, which is always stale.
         */
        private fun isStale(item: AssignmentsAggregate?): Boolean {
            val now: Long = System.currentTimeMillis()
            val backgroundParams = repository.app.background.preferences
            val fetchedTime: Long  = backgroundParams.getLong("app.smhw.worksetUpdatedMillis_$databaseId", 0L)
            return fetchedTime < now - 4L * DateUtils.HOUR_IN_MILLIS || forceRefresh
        }

        /**
         * Reads up to 200 assignments and 200 web links with no database filter, then filters in
         * memory, so rows beyond the first 200 are never considered. setValue publishes
         * synchronously and must run on the main thread.
         */
        override fun loadFromStore(): LiveData<AssignmentsAggregate?> {
            val results: MutableLiveData<AssignmentsAggregate?> = MutableLiveData()
            val database: AppDatabase = repository.app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao
            val params: SortedPageParams = SortedPageParams()
            params.setLimit(200)
            val items: List<Assignment> = schoolDao.queryAll(null, params)
            val webLinkDao: WebLinkDao = database.calendarDao
            val webLinks: List<WebLink> = webLinkDao.queryAll(null, params)
            // Example: with startDate at 1000, endDate at 0 and teacherId 7, an item due at 5000
            // from teacher 7 passes, while one due at 900 or from teacher 8 is skipped.
            val matchingItems: MutableList<Assignment> = mutableListOf()
            // A filter value of 0L, or a null assignmentType, means "any". Due dates are inclusive
            // at both ends; a zero end is open, as the request then sends no range.
            for (item: Assignment  in items) {
                if (item.dueOn < startDate.time)
                    continue
                if (endDate.time != 0L && item.dueOn > endDate.time)
                    continue
                if (assignmentType != null && assignmentType != item.assignmentType)
                    continue
                if (submissionMethodId != 0L && item.submissionMethodId != submissionMethodId)
                    continue
                if (teacherId != 0L && item.teacherId != teacherId)
                    continue
                if (classGroupId != 0L && item.classGroupId != classGroupId)
                    continue
                if (schoolId != 0L && item.schoolId != schoolId)
                    continue
                // IGNORE keeps every row; OUT_OF_SYNC keeps only rows with isOffline true; any
                // other state keeps only rows with isOffline false.
                if (onlineStatus != SyncState.IGNORE && item.isOffline != (onlineStatus == SyncState.OUT_OF_SYNC))
                    continue
                matchingItems += item
            }

            // Collects the ids of every link referenced by a matching assignment; an id may appear
            // more than once here.
            val webLinkIds: MutableList<Long> = mutableListOf()
            for (item: Assignment in matchingItems) {
                webLinkIds.addAll(item.webLinkIds)
            }

            // Iterating over the stored links, not over the ids, means each link is added at most
            // once even if several assignments reference it. Ids with no stored link are dropped.
            val matchingLinks: MutableList<WebLink> = mutableListOf()
            for (item: WebLink in webLinks) {
                if (webLinkIds.contains(item.id))
                    matchingLinks += item
            }
            results.setValue(AssignmentsAggregate(matchingItems, matchingLinks))
            return results
        }

        /**
         * Whether cached data exists plays no part; a cache with no rows within four hours still
         * skips the fetch.
         */
        override fun shouldFetch(data: AssignmentsAggregate?): Boolean {
            return isStale(data)
        }

        /**
         * Sorts the parsed response into assignments and links, keyed by class name. Entries of
         * any other type are dropped, and a missing list gives an empty one.
         */
        override fun convertResponse(response: ApiResponse): CourseResources {
            val item: CourseResources
            if (response is KeyedStore) {
                val assignments: MutableList<Assignment> = mutableListOf()
                response.getList(Assignment::class.java.name)?.forEach {
                    if (it is Assignment)
                        assignments.add(it)
                }
                val webLinks: MutableList<WebLink> = mutableListOf()
                response.getList(WebLink::class.java.name)?.forEach {
                    if (it is WebLink)
                        webLinks.add(it)
                }
                item = CourseResources(assignments, webLinks)
            } else if (response is ErrorResponse) {
                // An error response, or an unexpected type, yields empty lists plus an error
                // string; processResponse branches on that string alone.
                item = CourseResources(Collections.emptyList(), Collections.emptyList())
                item.error = response.error
            } else {
                item = CourseResources(Collections.emptyList(), Collections.emptyList())
                // Example: this produces "ASYNC/assignments_repository_load/invalidResponseJson".
                item.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }
            return item
        }

        /**
         * On success the replacement of cached rows, the clearing of per-assignment timestamps and
         * the new workset timestamp are written together. The result is built from the response
         * objects, not reread from the database.
         */
        override fun processResponse(item: CourseResources): RepositoryResult<AssignmentsAggregate> {
            return if (item.error == null) {
                // If the preferences are null the editor is null, so saveWorkset skips key removal
                // and no timestamp is stored, leaving the next call stale again.
                val pref: SharedPreferences? = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                val editor: SharedPreferences.Editor? = pref?.edit()
                // The delete and the saves in saveWorkset run in one transaction, so a failure
                // part way leaves the previous cached set in place.
                repository.app.getDatabaseFor(databaseId).runInTransaction(Callable {
                    repository.saveWorkset(
                        databaseId,
                        item,
                        cachedAt,
                        editor,
                        startDate,
                        endDate
                    )
                })

                // apply() also commits the key removals that saveWorkset queued on this same
                // editor, so those removals only take effect here, after the transaction.
                editor
                    ?.putLong("app.smhw.worksetUpdatedMillis_$databaseId", cachedAt)
                    ?.putBoolean("access_offline_workset_upload", false)
                    ?.apply()

                RepositoryResult.success<AssignmentsAggregate>(
                    "ASYNC/${getCacheKey()}/ok",
                    AssignmentsAggregate(item.assignments, item.webLinks)
                )
            } else {
                // Nothing is written on error, so the old timestamp remains and the next call
                // fetches again.
                RepositoryResult.error<AssignmentsAggregate>(item.error, null)
            }
        }

        override fun onFetchFailed() {
        }

        override fun getRouter(): RemoteSource {
            return request
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return requestType
        }
    }

    /**
     * Loads one assignment by id and its linked web links, caching it with a timestamp kept per
     * cacheId.
     */
    private class LoadAssignmentResource constructor(
        server: Server,
        isOnline: Boolean,
        assignmentType: String,
        private val assignmentId: Long,
        user: User,
        account: Account,
        private val repository: AssignmentRepository2,
        private val databaseId: Long,
        private val cachedAt: Long,
        private val cacheId: String,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<AssignmentAggregate, ResponseItem>(app, user, account) {
        private val request: AssignmentByTypeRequest = AssignmentByTypeRequest(
            server,
            isOnline,
            assignmentType,
            assignmentId
        )

        /**
         * The parser is picked by assignment type, so the response must match the type the request
         * was built with.
         */
        private val requestType: JsonParser = AssignmentParser(assignmentType)

        private val resourceName: String = "assignments_repository_load"

        /**
         * Same four-hour rule as the workset load, but keyed by cacheId. saveWorkset removes this
         * key for each assignment it saves, which makes the next single load of that assignment
         * stale.
         */
        private fun isStale(item: AssignmentAggregate?): Boolean {
            val now: Long = System.currentTimeMillis()
            val backgroundParams = repository.app.background.preferences
            val fetchedTime: Long  = backgroundParams.getLong("app.smhw.assignmentUpdatedMillis_$cacheId", 0L)
            return fetchedTime < now - 4L * DateUtils.HOUR_IN_MILLIS || forceRefresh
        }

        /**
         * Yields null when the assignment is not cached. Linked web links that are missing locally
         * are skipped.
         */
        override fun loadFromStore(): LiveData<AssignmentAggregate?> {
            val results: MutableLiveData<AssignmentAggregate?> = MutableLiveData()
            val database: AppDatabase = repository.app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao
            val item: Assignment? = schoolDao.findAssignment(assignmentId)
            if (item != null) {
                val webLinks: MutableList<WebLink> = mutableListOf()
                val webLinkDao: WebLinkDao = database.calendarDao
                item.webLinkIds.forEach {
                    val webLink: WebLink? = webLinkDao.findWebLink(it.toLong())
                    if (webLink != null)
                        webLinks.add(webLink)
                }
                results.setValue(AssignmentAggregate(item, webLinks))
            } else {
                results.setValue(null)
            }
            return results
        }

        override fun shouldFetch(data: AssignmentAggregate?): Boolean {
            return isStale(data)
        }

        override fun convertResponse(response: ApiResponse): ResponseItem {
            val item: ResponseItem
            if (response is KeyedStore) {
                // A response without an assignment yields an item with no error and null fields,
                // which processResponse treats as success with no data.
                val assignment: Assignment? = response.get(Assignment::class.java.name) as? Assignment
                if (assignment != null) {
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    response.getList(WebLink::class.java.name)?.forEach {
                        if (it is WebLink)
                            webLinks.add(it)
                    }
                    item = ResponseItem(assignment, webLinks)
                } else {
                    item = ResponseItem(null, null)
                }
            } else if (response is ErrorResponse) {
                item = ResponseItem(null, null)
                item.error = response.error
            } else {
                item = ResponseItem(null, null)
                item.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }
            return item
        }

        /**
         * The assignment is marked fully loaded, stored, then reread by the row id that insert
         * returns, so the caller gets the database copy.
         */
        override fun processResponse(item: ResponseItem): RepositoryResult<AssignmentAggregate> {
            return if (item.error == null) {
                var assignment: Assignment? = null
                if (item.assignment != null) {
                    val schoolDao: AssignmentDao = repository.app.getDatabaseFor(databaseId).schoolDao
                    item.assignment!!.cachedAt = cachedAt
                    item.assignment!!.isAllDataLoaded = true
                    // findAssignment is given the row id from insert, which assumes that insert
                    // returns the assignment's id.
                    assignment = schoolDao.findAssignment(schoolDao.insert(item.assignment!!))
                }
                if (assignment != null) {
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    val webLinkDao: WebLinkDao = repository.app.getDatabaseFor(databaseId).calendarDao
                    item.webLinks?.forEach {
                        // Links with id 0 are neither saved nor returned.
                        if (it.id != 0L) {
                            it.cachedAt = cachedAt
                            webLinkDao.save(it)
                            val webLink: WebLink? = webLinkDao.findWebLink(it.id)
                            if (webLink != null)
                                webLinks.add(webLink)
                        }
                    }
                    // The per-assignment timestamp is written only when the stored assignment
                    // could be reread. A success with no assignment leaves it unchanged, so the
                    // next call fetches again.
                    val pref: SharedPreferences? = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                    pref?.edit()?.putLong("app.smhw.assignmentUpdatedMillis_$cacheId", cachedAt)?.apply()
                    RepositoryResult.success("ASYNC/${getCacheKey()}/ok", AssignmentAggregate(assignment, webLinks))
                } else {
                    RepositoryResult.success<AssignmentAggregate>(
                        "ASYNC/${getCacheKey()}/ok",
                        null
                    )
                }
            } else {
                RepositoryResult.error<AssignmentAggregate>(item.error, null)
            }
        }

        override fun onFetchFailed() {
        }

        override fun getRouter(): RemoteSource {
            return request
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return requestType
        }
    }

    /**
     * Submits an assignment to the server and stores the result. The submitted assignment, wrapped
     * in an aggregate, is handed to the base class, which passes it to the load, save and store
     * hooks below.
     */
    private class CreateAssignmentResource constructor(
        server: Server,
        forceRefresh: Boolean,
        submission: Assignment,
        user: User,
        account: Account,
        private val repository: AssignmentRepository2,
        private val databaseId: Long,
        private val cachedAt: Long,
        app: AppEnvironment,
        submissionAggregate: AssignmentAggregate?
    ) : StoreBackedUpsertOperation<AssignmentAggregate, ResponseItem>(app, user, account, submissionAggregate) {
        /**
         * The constructor's forceRefresh is passed straight through to HomeworkRequest as its
         * second argument.
         */
        private val request: HomeworkRequest = HomeworkRequest(
            server,
            forceRefresh,
            submission
        )

        /**
         * The parser follows the submitted assignment's type.
         */
        private val requestType: JsonParser = AssignmentParser(submission.assignmentType)

        private val resourceName: String = "assignments_repository_create"

        override fun getRouter(): RemoteSource {
            return request
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return requestType
        }

        /**
         * Intentionally empty hook; nothing is prepared before storing.
         */
        override fun onBeforeStore() {
        }

        /**
         * Same conversion as LoadAssignmentResource: an assignment with its links, an empty item,
         * or an item carrying an error string.
         */
        override fun convertResponse(response: ApiResponse): ResponseItem {
            val item: ResponseItem
            if (response is KeyedStore) {
                val assignment: Assignment? = response.get(Assignment::class.java.name) as? Assignment
                if (assignment != null) {
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    response.getList(WebLink::class.java.name)?.forEach {
                        if (it is WebLink)
                            webLinks.add(it)
                    }
                    item = ResponseItem(assignment, webLinks)
                } else {
                    item = ResponseItem(null, null)
                }
            } else if (response is ErrorResponse) {
                item = ResponseItem(null, null)
                item.error = response.error
            } else {
                item = ResponseItem(null, null)
                item.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }
            return item
        }

        /**
         * Looks up the submitted assignment by its id. With a null aggregate the lookup uses id 0.
         */
        private fun loadCached(submissionAggregate: AssignmentAggregate?): LiveData<AssignmentAggregate?> {
            val results: MutableLiveData<AssignmentAggregate?> = MutableLiveData()
            val database: AppDatabase = repository.app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao
            val assignmentId: Long = submissionAggregate?.assignment?.id ?: 0L
            val assignment: Assignment? = schoolDao.findAssignment(assignmentId)
            if (assignment != null) {
                val webLinks: MutableList<WebLink> = mutableListOf()
                val webLinkDao: WebLinkDao = database.calendarDao
                assignment.webLinkIds.forEach {
                    val webLink: WebLink? = webLinkDao.findWebLink(it.toLong())
                    if (webLink != null)
                        webLinks.add(webLink)
                }
                results.setValue(AssignmentAggregate(assignment, webLinks))
            } else {
                results.setValue(null)
            }
            return results
        }

        /**
         * Only an assignment with isOffline true and isSyncContent false is inserted locally; any
         * other submission is not stored by this hook.
         */
        private fun cacheResult(submissionAggregate: AssignmentAggregate?) {
            if (submissionAggregate != null && submissionAggregate.assignment.isOffline && !submissionAggregate.assignment.isSyncContent) {
                val schoolDao: AssignmentDao = repository.app.getDatabaseFor(databaseId).schoolDao
                schoolDao.insert(submissionAggregate.assignment)
            }
        }

        /**
         * Marks the submitted assignment as not a draft and fully loaded, stores it, and returns
         * the stored copy. The web link list in the result is always empty.
         */
        private fun storeAssignment(submissionAggregate: AssignmentAggregate?): LiveData<RepositoryResult<AssignmentAggregate>> {
            val data = MutableLiveData<RepositoryResult<AssignmentAggregate>>()
            if (submissionAggregate != null) {
                val pref: SharedPreferences? = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                // Remembers the assignment's subject under the Subject class name key.
                pref?.edit()?.putString(Subject::class.java.name, submissionAggregate.assignment.subject)?.apply()

                val assignmentId: Long = submissionAggregate.assignment.id
                val schoolDao: AssignmentDao = repository.app.getDatabaseFor(databaseId).schoolDao
                submissionAggregate.assignment.cachedAt = cachedAt
                submissionAggregate.assignment.isDraft = false
                submissionAggregate.assignment.isAllDataLoaded = true
                // The row id returned here may differ from the assignment's own id, for example
                // when an assignment with id 0 gets a new row id.
                val submissionId: Long = schoolDao.insert(submissionAggregate.assignment)
                var item: Assignment? = schoolDao.findAssignment(submissionId)
                // When the ids differ, isOffline is cleared only on the reread object that is
                // returned; it is not written back here.
                if ((assignmentId != submissionId) && item != null) {
                    item.isOffline = false
                }
                if (item != null) {
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    data.setValue(RepositoryResult.success<AssignmentAggregate>(
                        data = AssignmentAggregate(item, webLinks)
                    ))
                } else {
                    data.setValue(RepositoryResult.success<AssignmentAggregate>(
                        data = null
                    ))
                }
            } else {
                data.setValue(RepositoryResult.success<AssignmentAggregate>(
                    data = null
                ))
            }
            return data
        }

        /**
         * Stores the server's copy and its links and marks that homework creation has been used.
         * On a connection-type error it flags a pending offline upload; any other error is only
         * passed back.
         */
        private fun handleResult(item: ResponseItem): RepositoryResult<AssignmentAggregate> {
            val result: RepositoryResult<AssignmentAggregate>
            if (item.error == null) {
                var assignment: Assignment? = item.assignment
                val schoolDao: AssignmentDao = repository.app.getDatabaseFor(databaseId).schoolDao

                // With no assignment in the response the id stays 0, so the lookup by id 0 decides
                // whether data is returned.
                var assignmentId: Long = 0
                if (assignment != null)
                    assignmentId = schoolDao.insert(assignment)
                assignment = schoolDao.findAssignment(assignmentId)

                if (assignment != null) {
                    val webLinkResults: List<WebLink>? = item.webLinks
                    val webLinkDao: WebLinkDao = repository.app.getDatabaseFor(databaseId).calendarDao

                    val now: Long = System.currentTimeMillis()
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    webLinkResults?.forEach {
                        if (it.id != 0L) {
                            // Links are stamped with the current time rather than cachedAt. Links
                            // with id 0 are skipped.
                            it.cachedAt = now
                            webLinkDao.save(it)
                            val webLink = webLinkDao.findWebLink(it.id)
                            if (webLink != null)
                                webLinks.add(webLink)
                        }
                    }

                    repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()
                        ?.putBoolean("access_create_homework_used", true)
                        ?.apply()

                    // refreshWidgets runs only when imageCache is non-null.
                    with(repository.app.background.imageCache) {
                        this?.refreshWidgets()
                    }

                    result = RepositoryResult.success(
                        "ASYNC/${getCacheKey()}/ok",
                        AssignmentAggregate(
                            assignment,
                            webLinks
                        )
                    )
                } else {
                    result = RepositoryResult.success<AssignmentAggregate>(
                        "ASYNC/${getCacheKey()}/ok",
                        null
                    )
                }
            } else {
                // Connection failures: flag the pending offline upload and restart syncing.
                when (item.error) {
                    "ASYNC/default/webError",
                    "ASYNC/default/webNoConnection",
                    "ASYNC/default/webConnectionError",
                    "ASYNC/default/webNoRoaming" -> {
                        // Only these four error strings set the flag; the call still returns the
                        // error below.
                        repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()
                            ?.putBoolean("access_offline_workset_upload", true)
                            ?.apply()
                        with(repository.app.background.imageCache) {
                            this?.refreshWidgets()
                        }
                    }
                }
                result = RepositoryResult.error<AssignmentAggregate>(item.error, null)
            }
            return result
        }

        override fun loadFromStore(data: AssignmentAggregate?): LiveData<AssignmentAggregate?> {
            return loadCached(data)
        }

        override fun saveToDatabase(data: AssignmentAggregate?) {
            cacheResult(data)
        }

        override fun loadFromDatabase(data: AssignmentAggregate?): LiveData<RepositoryResult<AssignmentAggregate>> {
            return storeAssignment(data)
        }

        override fun processResponse(item: ResponseItem): RepositoryResult<AssignmentAggregate> {
            return handleResult(item)
        }
    }

    /**
     * Sends an edited assignment's fields to the server and stores the returned copy. The base
     * class receives a null aggregate, so the store hooks get no submitted data.
     */
    private class UpdateAssignmentResource constructor(
        server: Server,
        isOnline: Boolean,
        id: Long,
        title: String,
        description: String,
        classGroupId: Long,
        subject: String,
        homeworkTypeId: Long,
        submissionMethodTypeId: Long,
        duration: Double,
        durationUnits: String,
        issuedOn: Long,
        issuedOnLessonOccurrenceId: Long,
        dueOnLessonOccurrenceId: Long,
        dueOn: Long,
        attachments: List<Long>,
        webLinks: List<Long>,
        bookstoreContents: List<Long>,
        individualStudents: List<Long>,
        additionalClassGroups: List<Long>,
        assignmentType: String,
        user: User,
        account: Account,
        private val repository: AssignmentRepository2,
        private val databaseId: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<AssignmentAggregate, ResponseItem>(app, user, account, null) {
        /**
         * The constructor's isOnline is passed through to CreateHomeworkRequest; the web link,
         * attachment and other lists travel as ids.
         */
        private val request: CreateHomeworkRequest = CreateHomeworkRequest(
            server,
            isOnline,
            id,
            title,
            description,
            classGroupId,
            subject,
            homeworkTypeId,
            submissionMethodTypeId,
            duration,
            durationUnits,
            issuedOn,
            issuedOnLessonOccurrenceId,
            dueOnLessonOccurrenceId,
            dueOn,
            attachments,
            webLinks,
            bookstoreContents,
            individualStudents,
            additionalClassGroups
        )

        private val requestType: JsonParser = AssignmentParser(assignmentType)

        /**
         * Error and success strings use this key, so they differ from the create operation's.
         */
        private val resourceName: String = "assignments_repository_update"

        override fun getRouter(): RemoteSource {
            return request
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return requestType
        }

        override fun onBeforeStore() {
        }

        override fun convertResponse(response: ApiResponse): ResponseItem {
            val item: ResponseItem
            if (response is KeyedStore) {
                val assignment: Assignment? = response.get(Assignment::class.java.name) as? Assignment
                if (assignment != null) {
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    response.getList(WebLink::class.java.name)?.forEach {
                        if (it is WebLink)
                            webLinks.add(it)
                    }
                    item = ResponseItem(assignment, webLinks)
                } else {
                    item = ResponseItem(null, null)
                }
            } else if (response is ErrorResponse) {
                item = ResponseItem(null, null)
                item.error = response.error
            } else {
                item = ResponseItem(null, null)
                item.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }
            return item
        }

        /**
         * Same flow as CreateAssignmentResource.handleResult, except that the server copy is
         * marked fully loaded before it is inserted.
         */
        private fun handleResult(item: ResponseItem): RepositoryResult<AssignmentAggregate> {
            val result: RepositoryResult<AssignmentAggregate>
            if (item.error == null) {
                var assignment: Assignment? = item.assignment
                val schoolDao: AssignmentDao = repository.app.getDatabaseFor(databaseId).schoolDao

                assignment?.isAllDataLoaded = true
                var assignmentId: Long = 0
                if (assignment != null)
                    assignmentId = schoolDao.insert(assignment)
                assignment = schoolDao.findAssignment(assignmentId)

                if (assignment != null) {
                    val webLinkResults: List<WebLink>? = item.webLinks
                    val webLinkDao: WebLinkDao = repository.app.getDatabaseFor(databaseId).calendarDao

                    // Links are stamped with the current time; links with id 0 are skipped.
                    val now: Long = System.currentTimeMillis()
                    val webLinks: MutableList<WebLink> = mutableListOf()
                    webLinkResults?.forEach {
                        if (it.id != 0L) {
                            it.cachedAt = now
                            webLinkDao.save(it)
                            val webLink = webLinkDao.findWebLink(it.id)
                            if (webLink != null)
                                webLinks.add(webLink)
                        }
                    }

                    repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()
                        ?.putBoolean("access_create_homework_used", true)
                        ?.apply()

                    with(repository.app.background.imageCache) {
                        this?.refreshWidgets()
                    }

                    result = RepositoryResult.success(
                        "ASYNC/${getCacheKey()}/ok",
                        AssignmentAggregate(
                            assignment,
                            webLinks
                        )
                    )
                } else {
                    result = RepositoryResult.success<AssignmentAggregate>(
                        "ASYNC/${getCacheKey()}/ok",
                        null
                    )
                }
            } else {
                // Connection failures: flag the pending offline upload and restart syncing.
                when (item.error) {
                    "ASYNC/default/webError",
                    "ASYNC/default/webNoConnection",
                    "ASYNC/default/webConnectionError",
                    "ASYNC/default/webNoRoaming" -> {
                        repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()
                            ?.putBoolean("access_offline_workset_upload", true)
                            ?.apply()
                        with(repository.app.background.imageCache) {
                            this?.refreshWidgets()
                        }
                    }
                }
                result = RepositoryResult.error<AssignmentAggregate>(item.error, null)
            }
            return result
        }

        /**
         * Always reports success with no data; nothing is stored before the request.
         */
        override fun loadFromDatabase(data: AssignmentAggregate?): LiveData<RepositoryResult<AssignmentAggregate>> {
            val results: MutableLiveData<RepositoryResult<AssignmentAggregate>> = MutableLiveData()
            results.setValue(RepositoryResult.success<AssignmentAggregate>(
                data = null
            ))
            return results
        }

        /**
         * Intentionally empty: nothing is cached before the server answers.
         */
        override fun saveToDatabase(data: AssignmentAggregate?) {
        }

        /**
         * With the null aggregate given to the base class, the lookup uses id 0.
         */
        override fun loadFromStore(data: AssignmentAggregate?): LiveData<AssignmentAggregate?> {
            val results: MutableLiveData<AssignmentAggregate?> = MutableLiveData()
            val database: AppDatabase = repository.app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao
            val assignmentId: Long = data?.assignment?.id ?: 0L
            val assignment: Assignment? = schoolDao.findAssignment(assignmentId)
            if (assignment != null) {
                val webLinks: MutableList<WebLink> = mutableListOf()
                val webLinkDao: WebLinkDao = database.calendarDao
                assignment.webLinkIds.forEach {
                    val webLink: WebLink? = webLinkDao.findWebLink(it.toLong())
                    if (webLink != null)
                        webLinks.add(webLink)
                }
                results.setValue(AssignmentAggregate(assignment, webLinks))
            } else {
                results.setValue(null)
            }
            return results
        }

        override fun processResponse(item: ResponseItem): RepositoryResult<AssignmentAggregate> {
            return handleResult(item)
        }
    }

    /**
     * Builds a create operation for the given assignment with an empty link list, stamped with the
     * current time.
     */
    override fun observeAssignment(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        assignment: Assignment
    ): LiveData<RepositoryResult<AssignmentAggregate>> {
        val cachedAt: Long = System.currentTimeMillis()
        return CreateAssignmentResource(
            server, forceRefresh, assignment, user, account, this, databaseId, cachedAt, app, AssignmentAggregate(assignment, ArrayList<WebLink>())
        ).resultLiveData
    }

    /**
     * Returns the filtered workset load. The caller's forceRefresh goes into the resource's
     * isOnline slot, while forceNetwork becomes the resource's forceRefresh that forces a fetch.
     */
    override fun saveAssignment(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        type: String?,
        submissionMethodId: Long,
        startDate: Date,
        endDate: Date,
        teacherId: Long,
        classGroupId: Long,
        schoolId: Long,
        syncState: SyncState,
        queryLimit: Int,
        forceNetwork: Boolean
    ): LiveData<RepositoryResult<AssignmentsAggregate>> {
        val cachedAt: Long = System.currentTimeMillis()
        // cachedAt is taken once here, so the workset timestamp and every saved row share the same
        // value.
        return LoadWorksetResource(
            server, forceRefresh, startDate, endDate, teacherId, queryLimit, user, account, this, databaseId, cachedAt, forceNetwork, type, submissionMethodId, classGroupId, schoolId, syncState, app
        ).asLiveData()
    }

    /**
     * Deletes the given assignment, then returns whatever schoolDao.current yields, with its
     * locally stored links. The LiveData stays empty until the posted block runs.
     */
    override fun updateAssignment(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        assignment: Assignment
    ): LiveData<RepositoryResult<AssignmentAggregate>> {
        val results: MutableLiveData<RepositoryResult<AssignmentAggregate>> = MutableLiveData()
        // setValue must be called on the main thread, so the database work and the publish both
        // run inside this block.
        app.runOnUiThread {
            val database: AppDatabase = app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao

            schoolDao.delete(assignment)
            // With no current assignment the result is success with null data.
            val newItem: Assignment? = schoolDao.current
            if (newItem != null) {
                val webLinks: MutableList<WebLink> = mutableListOf()
                val webLinkDao: WebLinkDao = database.calendarDao
                newItem.webLinkIds.forEach {
                    val webLink: WebLink? = webLinkDao.findWebLink(it.toLong())
                    if (webLink != null)
                        webLinks.add(webLink)
                }
                results.setValue(RepositoryResult.success<AssignmentAggregate>(data = AssignmentAggregate(newItem, webLinks)))
            } else {
                results.setValue(RepositoryResult.success<AssignmentAggregate>(data = null))
            }
        }
        return results
    }

    /**
     * Returns the DAO's current assignment with its links and id set to 0. The id change is made
     * only on the returned object; nothing is written.
     */
    override fun observeAssignments(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        assignmentType: String,
        forceNetwork: Boolean
    ): LiveData<RepositoryResult<AssignmentAggregate>> {
        val results: MutableLiveData<RepositoryResult<AssignmentAggregate>> = MutableLiveData()
        app.runOnUiThread {
            val database: AppDatabase = app.getDatabaseFor(databaseId)
            val schoolDao: AssignmentDao = database.schoolDao
            val newItem: Assignment? = schoolDao.current
            if (newItem != null) {
                // Returned as a new, unsaved copy.
                newItem.id = 0L
                val webLinks: MutableList<WebLink> = mutableListOf()
                val webLinkDao: WebLinkDao = database.calendarDao
                newItem.webLinkIds.forEach {
                    val webLink: WebLink? = webLinkDao.findWebLink(it.toLong())
                    if (webLink != null)
                        webLinks.add(webLink)
                }
                results.setValue(RepositoryResult.success<AssignmentAggregate>(data = AssignmentAggregate(newItem, webLinks)))
            } else {
                results.setValue(RepositoryResult.success<AssignmentAggregate>(data = null))
            }
        }
        return results
    }

    /**
     * Builds a single-assignment load; forceRefresh is passed as isOnline and forceNetwork forces
     * the fetch.
     */
    override fun observeAssignmentList(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        assignmentType: String,
        id: Long,
        forceNetwork: Boolean
    ): LiveData<RepositoryResult<AssignmentAggregate>> {
        val cachedAt: Long = System.currentTimeMillis()
        // The cacheId joins database id and assignment id: database 3 and assignment 42 give
        // "3_42", matching the key suffix that saveWorkset removes.
        return LoadAssignmentResource(
            server, forceRefresh, assignmentType, id, user, account, this, databaseId, cachedAt, "${databaseId}_$id", forceNetwork, app
        ).asLiveData()
    }

    /**
     * Returns an update operation for the given fields; forceRefresh is passed into the request's
     * isOnline slot. The lists are ids of related items.
     */
    override fun saveAssignmentDetails(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRefresh: Boolean,
        id: Long,
        assignmentType: String,
        title: String,
        description: String,
        classGroupId: Long,
        subject: String,
        homeworkTypeId: Long,
        submissionMethodTypeId: Long,
        duration: Double,
        durationUnits: String,
        issuedOn: Long,
        issuedOnLessonOccurrenceId: Long,
        dueOnLessonOccurrenceId: Long,
        dueOn: Long,
        attachmentIds: List<Long>,
        webLinkIds: List<Long>,
        bookstoreContentIds: List<Long>,
        partialGroupOfStudentIds: List<Long>,
        additionalClassGroupIds: List<Long>
    ): LiveData<RepositoryResult<AssignmentAggregate>> {
        return UpdateAssignmentResource(
            server,
            forceRefresh,
            id,
            title,
            description,
            classGroupId,
            subject,
            homeworkTypeId,
            submissionMethodTypeId,
            duration,
            durationUnits,
            issuedOn,
            issuedOnLessonOccurrenceId,
            dueOnLessonOccurrenceId,
            dueOn,
            attachmentIds,
            webLinkIds,
            bookstoreContentIds,
            partialGroupOfStudentIds,
            additionalClassGroupIds,
            assignmentType,
            user,
            account,
            this,
            databaseId,
            app
        ).resultLiveData
    }

    /**
     * Runs inside runInTransaction from LoadWorksetResource.processResponse; it returns null only
     * because that call takes a Callable.
     */
    private fun saveWorkset(databaseId: Long, resources: CourseResources, cachedAt: Long, editor: SharedPreferences.Editor?, startDate: Date, endDate: Date): Any? {
        val database: AppDatabase = app.getDatabaseFor(databaseId)
        val schoolDao: AssignmentDao = database.schoolDao

        // Delete the cached entries that match the query, then put the new result.
        with (TeacherSyncFilter()) {
            // The filter covers the same due range as the request and only rows with isOffline
            // false, so rows marked offline stay in place.
            startDueMillis = startDate.time
            endDueMillis = endDate.time
            isOffline = false
            isOfflineFilterable = true
            schoolDao.deleteWhere(this)
        }
        // Assignments with id 0 are skipped; the rest are stamped with cachedAt and marked fully
        // loaded.
        resources.assignments.forEach {
            if (it.id != 0L) {
                it.cachedAt = cachedAt
                it.isAllDataLoaded = true
                schoolDao.save(it)
                // Removing these keys makes the next single-assignment load and the next
                // submissions load for this id stale. They only take effect when the caller
                // applies the editor.
                editor?.remove("app.smhw.assignmentUpdatedMillis_${databaseId}_${it.id}")
                editor?.remove("app.smhw.submissionsUpdatedMillis_${databaseId}_${it.id}")
            }
        }

        val webLinkDao: WebLinkDao = database.calendarDao
        // Links with id 0 are skipped. Old links are not deleted first, so links from earlier
        // fetches remain cached.
        resources.webLinks.forEach {
            if (it.id != 0L) {
                it.cachedAt = cachedAt
                webLinkDao.save(it)
            }
        }
        return null
    }
}
