package app.repository3

import android.accounts.Account
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.SubmissionParser
import app.homework.SubmissionsParser
import app.logging.LoggerHolder
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model.SubmissionDetails
import app.model.SubmissionList
import app.model2.SortedPageParams
import app.web.request.RemoteSource
import app.web.request.SubmissionGet
import app.web.request.SubmissionWebRequest
import app.web.request.SubmissionList as SubmissionListRequest
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class SubmissionRepository(app: AppEnvironment) : BaseRepository(app), CalendarRepository {
    override fun saveEvents(
        accountId: Long,
        user: User,
        account: Account,
        server: Server,
        useCache: Boolean,
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        assignmentClassGroupName: String,
        dueDate: Long,
        assignmentType: String,
        submissionIds: List<Long>,
        forceLoad: Boolean
    ): LiveData<*> {
        // One timestamp is taken per call and stamped on every row saved by that load, and also
        // stored as the freshness stamp.
        val now = System.currentTimeMillis()
        // Keyed by account and assignment, so each assignment list has its own freshness stamp.
        val key = "${accountId}_$assignmentId"
        return SubmissionListLoader(
            server,
            useCache,
            assignmentType,
            submissionIds,
            user,
            account,
            this,
            accountId,
            now,
            assignmentId,
            teacherId,
            teacherName,
            assignmentClassGroupName,
            dueDate,
            key,
            forceLoad,
            app
        ).asLiveData()
    }

    override fun updateEvent(
        accountId: Long,
        user: User,
        account: Account,
        server: Server,
        useCache: Boolean,
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        assignmentClassGroupName: String,
        dueDate: Long,
        assignmentType: String,
        submissionId: Long,
        grade: String?,
        status: String?
    ): LiveData<*> {
        val now = System.currentTimeMillis()
        return SubmissionUpdater(
            server,
            useCache,
            submissionId,
            assignmentType,
            grade,
            status,
            user,
            account,
            this,
            accountId,
            now,
            assignmentId,
            teacherId,
            teacherName,
            assignmentClassGroupName,
            dueDate,
            app
        ).resultLiveData
    }

    override fun observeEvents(
        accountId: Long,
        user: User,
        account: Account,
        server: Server,
        useCache: Boolean,
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        assignmentClassGroupName: String,
        dueDate: Long,
        assignmentType: String,
        id: Long,
        forceLoad: Boolean
    ): LiveData<*> {
        val now = System.currentTimeMillis()
        // Keyed by account and submission id, separate from the list key and stored under a
        // different preference name.
        val key = "${accountId}_$id"
        return SubmissionLoader(
            server,
            useCache,
            assignmentType,
            id,
            user,
            account,
            this,
            accountId,
            now,
            assignmentId,
            teacherId,
            teacherName,
            assignmentClassGroupName,
            dueDate,
            key,
            forceLoad,
            app
        ).asLiveData()
    }

    private class SubmissionLoader(
        server: Server,
        useCache: Boolean,
        private val assignmentType: String,
        private val submissionId: Long,
        user: User,
        account: Account,
        private val repository: SubmissionRepository,
        private val accountId: Long,
        private val cachedAt: Long,
        private val assignmentId: Long,
        private val userId: Long,
        private val userFullName: String,
        private val assignmentClassGroupName: String,
        private val assignmentDueOn: Long,
        private val storeKey: String,
        private val forceLoad: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<SubmissionAggregate, SubmissionDetails>(app, user, account) {

        override fun getRouter(): RemoteSource = SubmissionGet(server, useCache, assignmentType, submissionId)
        override fun getApiService(): JsonParser = SubmissionParser(assignmentType)
        override fun getCacheKey() = "submissions_repository_load"

        /**
         * The stamp is kept per storeKey ("accountId_submissionId"). A missing key reads as 0,
         * which is always older than the cutoff, so the first load always fetches.
         */
        override fun shouldFetch(store: SubmissionAggregate?): Boolean {
            val updated = repository.app.background.preferences.getLong(
                "app.smhw.submissionUpdatedMillis_" + storeKey,
                0
            )
            // cached data is considered stale after four hours
            val expired = System.currentTimeMillis() - 4 * DateUtils.HOUR_IN_MILLIS
            return updated < expired || forceLoad
        }

        override fun onFetchFailed() {
        }

        /**
         * An ErrorResponse or an unknown response type still yields a details object with empty
         * lists. Only the error field tells the two apart from a valid but empty reply.
         */
        override fun convertResponse(response: ApiResponse): SubmissionDetails {
            return if (response is KeyedStore) {
                val gradeEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.GRADE.label)?.forEach {
                    if (it is SubmissionEvent) {
                        gradeEvents.add(it)
                    }
                }

                val commentEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.COMMENT.label)?.forEach {
                    if (it is SubmissionEvent) {
                        commentEvents.add(it)
                    }
                }

                val versionEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.VERSION.label)?.forEach {
                    if (it is SubmissionEvent) {
                        versionEvents.add(it)
                    }
                }

                // The submission is looked up under the class name as key. A value of any other
                // type is treated as absent.
                val submissionValue = response.getValue(Submission::class.java.name)
                val submission = if (submissionValue is Submission) submissionValue else null
                SubmissionDetails(submission, gradeEvents, commentEvents, versionEvents)
            } else if (response is ErrorResponse) {
                val gradeEvents = ArrayList<SubmissionEvent>()
                val commentEvents = ArrayList<SubmissionEvent>()
                val versionEvents = ArrayList<SubmissionEvent>()
                val details =
                    SubmissionDetails(null, gradeEvents, commentEvents, versionEvents)
                details.error = response.error
                details
            } else {
                val gradeEvents = ArrayList<SubmissionEvent>()
                val commentEvents = ArrayList<SubmissionEvent>()
                val versionEvents = ArrayList<SubmissionEvent>()
                val details =
                    SubmissionDetails(null, gradeEvents, commentEvents, versionEvents)
                details.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                details
            }
        }

        override fun processResponse(item: SubmissionDetails): RepositoryResult<SubmissionAggregate> {
            val error = item.error
            return if (error == null) {
                LoggerHolder.logger.debug(
                    SubmissionLoader::class.java.simpleName,
                    "Load submission - started storing of network response"
                )
                var storeGet: SubmissionAggregate? = null
                // All rows are written in one transaction, so a failure part-way leaves no
                // half-saved submission or event set.
                repository.app.getDatabaseFor(accountId).runInTransaction {
                    val database = repository.app.getDatabaseFor(accountId)
                    val submissionDao = database.markDao
                    val eventDao = database.homeworkDao
                    val submission = item.submission
                    // A missing submission or one with id 0 writes nothing, and storeGet stays
                    // null, so the result is still success but with null data.
                    if (submission != null && submission.id != 0L) {
                        val events = ArrayList<SubmissionEvent>()
                        events.addAll(item.gradeEvents)
                        events.addAll(item.commentEvents)
                        events.addAll(item.versionEvents)
                        storeGet = SubmissionAggregate(item.submission, events)
                        item.gradeEvents.forEach {
                            // Only events whose id the submission lists are saved. Unlisted events
                            // stay in the returned aggregate but are not written.
                            if (submission.getEventIds().contains(
                                    it.entityId
                                )
                            ) {
                                it.cachedAt = cachedAt
                                it.assignmentId = assignmentId
                                it.userId = userId
                                it.teacherId = userId
                                it.teacherName = userFullName
                                // The row id joins the server entity id and the event type, for
                                // example 42 and "comment" give "42-comment", so entities of
                                // different types that share a number get separate rows.
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                eventDao.insert(it)
                            }
                        }

                        item.commentEvents.forEach {
                            if (submission.getCommentIds().contains(
                                    it.entityId
                                )
                            ) {
                                it.cachedAt = cachedAt
                                // The type is set before the id on the next lines is built, so
                                // every comment row carries the comment suffix whatever type the
                                // parser gave it.
                                it.eventType = SubmissionEvent.FeedbackType.COMMENT.label
                                it.teacherId = userId
                                it.teacherName = userFullName
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                // teacherId was just set to the signed-in user, so this flags the
                                // submission when a comment came from someone else.
                                if (it.userId != it.teacherId) {
                                    submission.isEventsFlowPresent = true
                                }
                                eventDao.insert(it)
                            }
                        }

                        item.versionEvents.forEach {
                            if (submission.getVersionIds().contains(
                                    it.entityId
                                )
                            ) {
                                it.cachedAt = cachedAt
                                it.eventType = SubmissionEvent.FeedbackType.VERSION.label
                                it.teacherId = userId
                                it.teacherName = userFullName
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                eventDao.insert(it)
                            }
                        }
                        // The submission is inserted only after the event loops, because the
                        // comment loop may set eventsFlowPresent and that flag must be in the
                        // stored row.
                        submission.teacherId = userId
                        submission.teacherName = userFullName
                        submission.assignmentType = assignmentType
                        submission.cachedAt = cachedAt
                        submission.isAllDataLoaded = true
                        submission.assignmentClassGroupName = assignmentClassGroupName
                        submission.assignmentDueOn = assignmentDueOn
                        submissionDao.insert(submission)
                    }
                }
                // The freshness stamp is written only on the success path and after the
                // transaction, so a failed response leaves the old stamp and the next call fetches
                // again.
                repository.app.background.getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp",
                    Context.MODE_PRIVATE
                )
                    ?.edit()
                    ?.putLong("app.smhw.submissionUpdatedMillis_" + storeKey, cachedAt)
                    ?.apply()

                LoggerHolder.logger.debug(
                    SubmissionLoader::class.java.simpleName,
                    "Load submission - ended storing of network response"
                )
                RepositoryResult.success(
                    "ASYNC/" + getCacheKey() + "/ok",
                    storeGet
                )
            } else {
                return RepositoryResult.error(error, null)
            }
        }

        override fun loadFromStore(): LiveData<SubmissionAggregate?> {
            val result = MutableLiveData<SubmissionAggregate?>()
            val database = repository.app.getDatabaseFor(accountId)
            val submissionDao = database.markDao
            val eventDao = database.homeworkDao
            val options = SortedPageParams()
            // Only the first 200 event rows are read and then filtered in memory, so events
            // outside that page are not included.
            options.limit = 200
            val stored = submissionDao.findSubmission(submissionId)
            // With no stored submission the store yields null rather than an empty aggregate.
            result.value = if (stored == null) {
                null
            } else {
                val events = eventDao.queryAll(
                    null,
                    options
                )
                val filtered = events.filter {
                    it.submissionId == stored.id
                }
                SubmissionAggregate(stored, filtered)
            }
            return result
        }
    }

    private class SubmissionListLoader(
        server: Server,
        useCache: Boolean,
        private val assignmentType: String,
        private val submissionIds: List<Long>,
        user: User,
        account: Account,
        private val repository: SubmissionRepository,
        private val accountId: Long,
        private val cachedAt: Long,
        private val assignmentId: Long,
        private val userId: Long,
        private val userFullName: String,
        private val assignmentClassGroupName: String,
        private val assignmentDueOn: Long,
        private val storeKey: String,
        private val forceLoad: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Collection<Submission>, SubmissionList>(app, user, account) {

        override fun getRouter(): RemoteSource = SubmissionListRequest(server, useCache, assignmentType, submissionIds)
        override fun getApiService(): JsonParser = SubmissionsParser(assignmentType)
        override fun getCacheKey() = "submissions_repository_load"

        /**
         * The list stamp uses "submissionsUpdatedMillis_" with the plural form, so it ages
         * independently of the single-submission stamp.
         */
        override fun shouldFetch(store: Collection<Submission>?): Boolean {
            val updated = repository.app.background.preferences.getLong(
                "app.smhw.submissionsUpdatedMillis_" + storeKey,
                0
            )
            // cached data is considered stale after four hours
            val expired = System.currentTimeMillis() - 4 * DateUtils.HOUR_IN_MILLIS
            val result = updated < expired || forceLoad
            LoggerHolder.logger.debug(
                SubmissionListLoader::class.java.simpleName,
                "Load submissions - should fetch? - %b",
                result
            )
            return result
        }

        override fun onFetchFailed() {
        }

        override fun convertResponse(response: ApiResponse): SubmissionList {
            return if (response is KeyedStore) {
                val submissions = ArrayList<Submission>()
                response.getList(Submission::class.java.name)
                    ?.filterIsInstance(Submission::class.java)
                    ?.forEach {
                        submissions.add(it)
                    }

                val gradeEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.GRADE.label)
                    ?.filterIsInstance(SubmissionEvent::class.java)
                    ?.forEach {
                        gradeEvents.add(it)
                    }

                val commentEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.COMMENT.label)
                    ?.filterIsInstance(SubmissionEvent::class.java)
                    ?.forEach {
                        commentEvents.add(it)
                    }

                val versionEvents = ArrayList<SubmissionEvent>()
                response.getList(SubmissionEvent.FeedbackType.VERSION.label)
                    ?.filterIsInstance(SubmissionEvent::class.java)
                    ?.forEach {
                        versionEvents.add(it)
                    }
                SubmissionList(submissions, gradeEvents, commentEvents, versionEvents)
            } else if (response is ErrorResponse) {
                SubmissionList(
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList()
                ).apply {
                    this.error = response.error
                }
            } else {
                val details = SubmissionList(
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList()
                )
                details.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                details
            }
        }

        override fun processResponse(item: SubmissionList): RepositoryResult<Collection<Submission>> {
            val error = item.error
            return if (error == null) {
                LoggerHolder.logger.debug(
                    SubmissionListLoader::class.java.simpleName,
                    "Load submissions - started storing of network response"
                )
                // The first pass only links events to submissions. The later passes insert just
                // the events that got a non-zero submissionId here, so this pass must run first.
                repository.app.getDatabaseFor(accountId).runInTransaction {
                    val database = repository.app.getDatabaseFor(accountId)
                    val submissionDao = database.markDao
                    val eventDao = database.homeworkDao
                    item.submissions.forEach { submission ->
                        if (submission.id != 0L) {
                            item.gradeEvents.forEach {
                                if (submission.getEventIds().contains(it.entityId)) {
                                    it.submissionId = submission.id
                                    it.userName = submission.studentName
                                    it.submissionStatus = submission.status
                                }
                            }

                            item.commentEvents.forEach {
                                if (submission.getCommentIds().contains(it.entityId)) {
                                    // This compares against the teacherId from the response,
                                    // because the last pass overwrites teacherId with the
                                    // signed-in user only afterwards.
                                    if (it.userId != submission.teacherId) {
                                        submission.isEventsFlowPresent = true
                                    }
                                    it.submissionId = submission.id
                                    it.userName = submission.studentName
                                    it.submissionStatus = submission.status
                                }
                            }

                            item.versionEvents.forEach {
                                if (submission.getVersionIds().contains(it.entityId)) {
                                    // Any linked version event marks the submission, unlike
                                    // comments, which need a different author.
                                    submission.isEventsFlowPresent = true
                                    it.submissionId = submission.id
                                    it.userName = submission.studentName
                                    it.submissionStatus = submission.status
                                }
                            }
                        }
                    }

                    // An event that no submission referenced keeps submissionId 0 and is skipped,
                    // as is one with entityId 0.
                    item.gradeEvents.forEach {
                        if (it.entityId != 0L && it.submissionId != 0L) {
                            it.cachedAt = cachedAt
                            it.assignmentId = assignmentId
                            it.userId = userId
                            it.teacherId = userId
                            it.teacherName = userFullName
                            it.id = it.entityId.toString() + "-" + it.eventType
                            it.isAllDataLoaded = true
                            it.assignmentClassGroupName = assignmentClassGroupName
                            it.assignmentDueOn = assignmentDueOn
                            eventDao.insert(it)
                        }
                    }

                    item.commentEvents.forEach {
                        if (it.entityId != 0L && it.submissionId != 0L) {
                            it.cachedAt = cachedAt
                            // The type is set before the id is built, so comment rows always end
                            // in the comment suffix.
                            it.eventType = SubmissionEvent.FeedbackType.COMMENT.label
                            it.teacherId = userId
                            it.teacherName = userFullName
                            it.id = it.entityId.toString() + "-" + it.eventType
                            it.isAllDataLoaded = true
                            it.assignmentClassGroupName = assignmentClassGroupName
                            it.assignmentDueOn = assignmentDueOn
                            eventDao.insert(it)
                        }
                    }

                    item.versionEvents.forEach {
                        if (it.entityId != 0L && it.submissionId != 0L) {
                            it.cachedAt = cachedAt
                            it.eventType = SubmissionEvent.FeedbackType.VERSION.label
                            it.teacherId = userId
                            it.teacherName = userFullName
                            it.id = it.entityId.toString() + "-" + it.eventType
                            it.isAllDataLoaded = true
                            it.assignmentClassGroupName = assignmentClassGroupName
                            it.assignmentDueOn = assignmentDueOn
                            eventDao.insert(it)
                        }
                    }

                    // Submissions are inserted last, so the eventsFlowPresent flags set in the
                    // first pass are included.
                    item.submissions.forEach {
                        if (it.id != 0L) {
                            it.teacherId = userId
                            it.teacherName = userFullName
                            it.assignmentType = assignmentType
                            it.cachedAt = cachedAt
                            it.isAllDataLoaded = true
                            it.assignmentClassGroupName = assignmentClassGroupName
                            it.assignmentDueOn = assignmentDueOn
                            submissionDao.insert(it)
                        }
                    }
                }
                repository.app.background.getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp",
                    Context.MODE_PRIVATE
                )
                    ?.edit()
                    ?.putLong(
                        "app.smhw.submissionsUpdatedMillis_" + storeKey,
                        cachedAt
                    )
                    ?.apply()

                LoggerHolder.logger.debug(
                    SubmissionListLoader::class.java.simpleName,
                    "Load submissions - ended storing of network response"
                )
                // The returned collection is the parsed list, and it includes submissions with id
                // 0 that were not stored.
                RepositoryResult.success("ASYNC/" + getCacheKey() + "/ok", item.submissions)
            } else {
                return RepositoryResult.error(error, null)
            }
        }

        override fun loadFromStore(): LiveData<Collection<Submission>?> {
            val result = MutableLiveData<Collection<Submission>?>()
            val submissionDao = repository.app.getDatabaseFor(accountId).markDao
            val options = SortedPageParams()
            options.limit = 200
            // Only the first 200 submission rows are read. Requested ids outside that page are
            // missing from the result.
            val stored = submissionDao.queryAll(
                null,
                options
            )
            // This returns an empty list, not null, when none of the requested ids are stored.
            result.value = stored.filter {
                submissionIds.contains(it.id)
            }
            return result
        }
    }

    private class SubmissionUpdater(
        server: Server,
        useCache: Boolean,
        private val submissionId: Long,
        private val assignmentType: String,
        grade: String?,
        status: String?,
        user: User,
        account: Account,
        private val repository: SubmissionRepository,
        private val accountId: Long,
        private val cachedAt: Long,
        private val assignmentId: Long,
        private val userId: Long,
        private val userFullName: String,
        private val assignmentClassGroupName: String,
        private val assignmentDueOn: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<SubmissionAggregate, SubmissionDetails>(app, user, account, null) {

        /**
         * grade and status are passed only to the request. They are not applied locally, and the
         * saved values come from the server reply.
         */
        override fun getRouter(): RemoteSource = SubmissionWebRequest(server, useCache, submissionId, assignmentType, grade, status)
        override fun getApiService(): JsonParser = SubmissionParser(assignmentType)
        override fun getCacheKey() = "submissions_repository_update"

        override fun onBeforeStore() {
        }

        override fun saveToDatabase(item: SubmissionAggregate?) {
        }

        /**
         * This supplies a success result with null data for the empty case.
         */
        override fun loadFromDatabase(item: SubmissionAggregate?): LiveData<RepositoryResult<SubmissionAggregate?>> {
            val result = MutableLiveData<RepositoryResult<SubmissionAggregate?>>()
            result.value =
                RepositoryResult.success(data = null)
            return result
        }

        override fun loadFromStore(item: SubmissionAggregate?): LiveData<SubmissionAggregate?> {
            val result = MutableLiveData<SubmissionAggregate?>()
            val database = repository.app.getDatabaseFor(accountId)
            val submissionDao = database.markDao
            val eventDao = database.homeworkDao
            val options = SortedPageParams()
            options.limit = 200
            // With no item or submission, id 0 is looked up, which is expected to find nothing and
            // yield null.
            val stored = submissionDao.findSubmission(
                item?.submission?.id ?: 0
            )
            val filtered = if (stored != null) {
                val events = eventDao.queryAll(
                    null,
                    options
                )
                // Events are matched by the ids the submission lists, not by submissionId, and
                // only within the first 200 rows.
                val filtered = events.filter {
                    stored.getEventIds().contains(it.entityId) ||
                            stored.getCommentIds().contains(it.entityId) ||
                            stored.getVersionIds().contains(it.entityId)
                }
                SubmissionAggregate(stored, filtered)
            } else null
            result.value = filtered
            return result
        }

        override fun convertResponse(response: ApiResponse): SubmissionDetails {
            return if (response is KeyedStore) {
                val submissionValue = response.getValue(Submission::class.java.name)
                val submission = if (submissionValue is Submission) submissionValue else null
                // A reply without a submission gives empty details with no error, so saving writes
                // nothing and reports success.
                if (submission != null) {
                    val gradeEvents = ArrayList<SubmissionEvent>()
                    response.getList(SubmissionEvent.FeedbackType.GRADE.label)?.forEach {
                        if (it is SubmissionEvent) {
                            gradeEvents.add(it)
                        }
                    }

                    val commentEvents = ArrayList<SubmissionEvent>()
                    response.getList(SubmissionEvent.FeedbackType.COMMENT.label)?.forEach {
                        if (it is SubmissionEvent) {
                            commentEvents.add(it)
                        }
                    }

                    val versionEvents = ArrayList<SubmissionEvent>()
                    response.getList(SubmissionEvent.FeedbackType.VERSION.label)?.forEach {
                        if (it is SubmissionEvent) {
                            versionEvents.add(it)
                        }
                    }

                    SubmissionDetails(submission, gradeEvents, commentEvents, versionEvents)
                } else {
                    val gradeEvents = ArrayList<SubmissionEvent>()
                    val commentEvents = ArrayList<SubmissionEvent>()
                    val versionEvents = ArrayList<SubmissionEvent>()
                    SubmissionDetails(null, gradeEvents, commentEvents, versionEvents)
                }
            } else if (response is ErrorResponse) {
                val gradeEvents = ArrayList<SubmissionEvent>()
                val commentEvents = ArrayList<SubmissionEvent>()
                val versionEvents = ArrayList<SubmissionEvent>()
                val details =
                    SubmissionDetails(null, gradeEvents, commentEvents, versionEvents)
                details.error = response.error
                details
            } else {
                val gradeEvents = ArrayList<SubmissionEvent>()
                val commentEvents = ArrayList<SubmissionEvent>()
                val versionEvents = ArrayList<SubmissionEvent>()
                val details =
                    SubmissionDetails(null, gradeEvents, commentEvents, versionEvents)
                details.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                details
            }
        }

        /**
         * These writes are not wrapped in a transaction, so an exception part-way can leave some
         * events saved without the submission.
         */
        override fun processResponse(item: SubmissionDetails): RepositoryResult<SubmissionAggregate?> {
            // Every error string, named or not, maps to the same error result with null data.
            return when (val error = item.error) {
                null -> {
                    val submission = item.submission
                    val database = repository.app.getDatabaseFor(accountId)
                    val submissionDao = database.markDao
                    val eventDao = database.homeworkDao
                    if (submission != null) {
                        item.gradeEvents.forEach {
                            // Events are kept only when the reply itself gave them a non-zero
                            // submissionId and entityId. The value is then replaced with the
                            // reply's submission id.
                            if (it.entityId != 0L && it.submissionId != 0L) {
                                it.cachedAt = cachedAt
                                it.assignmentId = assignmentId
                                it.userId = userId
                                it.teacherId = userId
                                it.teacherName = userFullName
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                eventDao.insert(it)
                            }
                        }

                        item.commentEvents.forEach {
                            if (it.entityId != 0L && it.submissionId != 0L) {
                                it.cachedAt = cachedAt
                                it.eventType = SubmissionEvent.FeedbackType.COMMENT.label
                                it.teacherId = userId
                                it.teacherName = userFullName
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                // teacherId was just set to the signed-in user, so a comment from
                                // anyone else marks the submission.
                                if (it.userId != it.teacherId) {
                                    submission.isEventsFlowPresent = true
                                }
                                eventDao.insert(it)
                            }
                        }

                        item.versionEvents.forEach {
                            if (it.entityId != 0L && it.submissionId != 0L) {
                                it.cachedAt = cachedAt
                                it.eventType = SubmissionEvent.FeedbackType.VERSION.label
                                it.teacherId = userId
                                it.teacherName = userFullName
                                it.id = it.entityId.toString() + "-" + it.eventType
                                it.submissionId = submission.id
                                it.userName = submission.studentName
                                it.isAllDataLoaded = true
                                it.assignmentClassGroupName = assignmentClassGroupName
                                it.assignmentDueOn = assignmentDueOn
                                it.submissionStatus = submission.status
                                eventDao.insert(it)
                            }
                        }

                        // The submission is stored after the events so a flag set by the comment
                        // loop is persisted.
                        submission.teacherId = userId
                        submission.teacherName = userFullName
                        submission.assignmentType = assignmentType
                        submission.cachedAt = cachedAt
                        submission.isAllDataLoaded = true
                        submission.assignmentClassGroupName = assignmentClassGroupName
                        submission.assignmentDueOn = assignmentDueOn
                        submissionDao.insert(submission)
                    }
                    // The row is re-read by the id the update was made for, not by the id in the
                    // reply. If it is absent, the result is success with null data.
                    val stored = submissionDao.findSubmission(
                        submissionId
                    )
                    val storeGet = if (stored != null) {
                        // The returned events are all parsed events, including ones skipped by the
                        // insert checks above.
                        val events = ArrayList<SubmissionEvent>()
                        events.addAll(item.gradeEvents)
                        events.addAll(item.commentEvents)
                        events.addAll(item.versionEvents)
                        SubmissionAggregate(stored, events)
                    } else null
                    RepositoryResult.success("ASYNC/${getCacheKey()}/ok", storeGet)
                }
                "ASYNC/default/webConnectionError" -> RepositoryResult.error(error, null)
                "ASYNC/default/webError" -> RepositoryResult.error(error, null)
                "ASYNC/default/webNoConnection" -> RepositoryResult.error(error, null)
                "ASYNC/default/webNoRoaming" -> RepositoryResult.error(error, null)
                else -> RepositoryResult.error(error, null)
            }
        }
    }
}
