/*
 * Keeps a local copy of attendance registers, marks and register options for one class group, date
 * and register type in step with a server, and keeps pending edits in an offline field on each
 * register row. Loading goes through LoadRegistersJob. It fetches and parses the reply, writes it
 * with runPersist inside one database transaction, and then stamps the fetch time in shared
 * preferences; buildSnapshot reads the same rows back by their request hash. Edits go out in bulk
 * through UpdateRegistersJob or one at a time through UpdateRegisterJob. When a stored row exists,
 * UpdateRegisterJob's saveRegister parks the requested values as a pending offline mark and leaves
 * the stored values as they were. submitList clears the guest flag on pending marks and
 * deleteEntry sends the non-guest ones, while a Ref holder created per load carries the overwrite
 * status from runPersist back into the load's results.
 */
package app.attendance3

import android.accounts.Account
import app.attendance2.AttendanceRegisterData
import app.attendance2.AttendanceRegisterItem
import android.AppEnvironment
import app.format.DateFormats
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model.StateHolder
import app.model2.SortedPageParams
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.RemoteFetchTask
import app.repository3.RepositoryResult
import app.web.request.RemoteSource
import attendance.api.AttendanceBulkUpdateRequest
import attendance.api.AttendanceMarkUpdateRequest
import attendance.api.AttendanceRegistersRequest
import attendance.response.AttendanceRegisterParser
import attendance.response.AttendanceRegistersParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceRegister
import uk.co.pelrevan.android.db.entities.RegisterOption
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import java.util.Date
import java.util.concurrent.Callable

/**
 * Each public method picks its database with getDatabaseFor(id) and names one register set by a
 * request hash: classGroupId, the formatted date and registerType joined by underscores. For
 * classGroupId 42 and type "AM" the hash is "42_" plus the formatted date plus "_AM".
 */
class AttendanceRegisterRepository(app: AppEnvironment) : BaseRepository(app), RemoteSyncApi {

    override suspend fun createEvent(
        id: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        classGroupId: Long,
        registerDate: Date,
        optionKey: String,
        registerType: String,
        ascending: Boolean
    ): Flow<RepositoryResult<*>> {
        // now is captured once before the job exists, so every row runPersist writes and the
        // stored fetch timestamp share one value.
        val now = System.currentTimeMillis()
        val requestHash = "${classGroupId}_${DateFormats.dateFormat().format(registerDate)}_$registerType"
        val millisKey = "app.satchel.attendanceRegistersUpdatedMillis_$requestHash"
        // A fresh holder for each call, starting at NOT_OVERWRITTEN. The job, runPersist and
        // loadFromDb all share it, so a status raised while persisting shows up in both the fresh
        // result and the cached snapshot.
        val snapshotStatus = Ref.ObjectRef<OverwriteStatus>()
        snapshotStatus.element = OverwriteStatus.NOT_OVERWRITTEN
        val job = LoadRegistersJob(
            server = server,
            library = library,
            classGroupId = classGroupId,
            registerDate = registerDate,
            registerType = registerType,
            parcelable = parcelable,
            account = account,
            millisKey = millisKey,
            ascending = ascending,
            repository = this,
            id = id,
            refreshStatus = snapshotStatus,
            requestHash = requestHash,
            now = now,
            optionKey = optionKey,
            app = app
        )
        return job.buildFlow()
    }

    /**
     * Sends a bulk update for the given changes. Each change travels in the request built by
     * UpdateRegistersJob and is also turned into an AttendanceRegister holding only id, mark, late
     * minutes and notes, which goes to RemoteFetchTask as requiredFields.
     */
    override suspend fun updateEvent(
        id: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        classGroupId: Long,
        registerDate: Date,
        registerType: String,
        ascending: List<AttendanceRegisterUpdate>
    ): Flow<RepositoryResult<*>> {
        val now = System.currentTimeMillis()
        val registers = ascending.map {
            AttendanceRegister().apply {
                attendanceRegisterId = it.id
                mark = it.mark
                lateMinutes = it.lateMinutes
                notes = it.notes
            }
        }
        val job = UpdateRegistersJob(
            server = server,
            library = library,
            classGroupId = classGroupId,
            registerDate = registerDate,
            registerType = registerType,
            ascending = ascending,
            parcelable = parcelable,
            account = account,
            repository = this,
            id = id,
            requestedAt = now,
            app = app,
            requiredFields = registers
        )
        return job.asFlow()
    }

    /**
     * Sends one register's change. The argument named ascending carries the mark text, studentId
     * becomes the job's library2 flag that chooses how saveRegister builds the pending mark, and
     * mark becomes the job's content value, which is stored as the pending mark's isGuest.
     */
    override suspend fun createRecord(
        registerId: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        attendanceRegisterId: Long,
        classGroupId: Long,
        registerDate: Date,
        registerType: String,
        ascending: String?,
        lateMinutes: Int?,
        notes: String?,
        studentId: Boolean,
        mark: Boolean
    ): Flow<RepositoryResult<*>> {
        return buildSingleUpdate(
            registerId = registerId,
            parcelable = parcelable,
            account = account,
            server = server,
            library = library,
            attendanceRegisterId = attendanceRegisterId,
            classGroupId = classGroupId,
            registerDate = registerDate,
            registerType = registerType,
            ascending = ascending,
            lateMinutes = lateMinutes,
            notes = notes,
            studentId = studentId,
            mark = mark
        ).asFlow()
    }

    /**
     * Reads the stored register set without any network call and emits it once as a success, on
     * the IO dispatcher.
     */
    override suspend fun updateDate(
        id: Long,
        classGroupId: Long,
        registerDate: Date,
        optionKey: String,
        registerType: String
    ): Flow<RepositoryResult<*>> = flow {
        emit(
            RepositoryResult.success(
                data = buildSnapshot(id, classGroupId, registerDate, optionKey, registerType)
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Clears the guest flag on the pending offline marks of the listed register ids, after which
     * deleteEntry treats them as ready to send. join makes the caller wait until the transaction
     * has finished, so the rewritten rows are in place when this returns.
     */
    override suspend fun submitList(
        id: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        classGroupId: Long,
        registerDate: Date,
        registerType: String,
        ascending: List<Long>,
        activity: CoroutineScope
    ) {
        activity.launch(Dispatchers.IO) {
            val requestHash = "${classGroupId}_${DateFormats.dateFormat().format(registerDate)}_$registerType"
            val db = app.getDatabaseFor(id)
            db.runInTransaction(Callable {
                applyOfflineMarks(
                    requestHash = requestHash,
                    ascending = ascending,
                    id = id
                )
            })
        }.join()
    }

    /**
     * Gathers every stored row of the register set whose offline field holds a non-guest pending
     * mark and pushes those marks to the server through updateEvent, returning whether that
     * request succeeded.
     */
    override suspend fun deleteEntry(
        id: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        classGroupId: Long,
        registerDate: Date,
        registerType: String
    ): Boolean {
        val requestHash = "${classGroupId}_${DateFormats.dateFormat().format(registerDate)}_$registerType"
        val dao = app.getDatabaseFor(id).fileDao
        val params = SortedPageParams().apply { limit = 200 }
        val entries = dao.queryAll(null, params).filter { it.requestHash == requestHash }

        val updates = mutableListOf<AttendanceRegisterUpdate>()
        for (entry in entries) {
            // Rows with no offline field, and rows whose pending mark is still a guest one, are
            // left out.
            val offlineMark = entry.offline?.let {
                AttendanceRegister.OfflineMark.fromJson(it)
            }
            if (offlineMark != null && !offlineMark.isGuest) {
                updates.add(
                    AttendanceRegisterUpdate(
                        entry.attendanceRegisterId,
                        offlineMark.mark,
                        offlineMark.notes,
                        offlineMark.lateMinutes,
                        entry.studentId
                    )
                )
            }
        }

        // Nothing pending counts as success without making any request.
        if (updates.isEmpty()) {
            return true
        }

        val result = updateEvent(
            id = id,
            parcelable = parcelable,
            account = account,
            server = server,
            library = library,
            classGroupId = classGroupId,
            registerDate = registerDate,
            registerType = registerType,
            ascending = updates
        )

        // first suspends until the flow emits its first status other than LOADING; only SUCCESS
        // yields true, anything else yields false.
        val finalResult = result.first { it.status != RepositoryResult.Status.LOADING }
        return finalResult.status == RepositoryResult.Status.SUCCESS
    }

    /**
     * Rewrites only rows of this register set whose id is in the list and whose pending mark is a
     * guest one, setting isGuest to false and re-serialising it. Rows without an offline field, or
     * already non-guest, are not touched. It returns null because the Callable passed to
     * runInTransaction must produce a value.
     */
    private fun applyOfflineMarks(
        requestHash: String,
        ascending: List<Long>,
        id: Long
    ): Any? {
        val dao = app.getDatabaseFor(id).fileDao
        val params = SortedPageParams().apply { limit = 200 }
        val entries = dao.queryAll(null, params).filter {
            it.requestHash == requestHash && ascending.contains(it.attendanceRegisterId)
        }
        for (register in entries) {
            val offlineMark = register.offline?.let {
                AttendanceRegister.OfflineMark.fromJson(it)
            }
            if (offlineMark != null && offlineMark.isGuest) {
                offlineMark.isGuest = false
                register.offline = offlineMark.toJson()
                dao.insert(register)
            }
        }
        return null
    }

    /**
     * Builds the cached view from three parts: the registers stored under this request hash, every
     * stored AttendanceMark with no further filtering, and the register options chosen by the rule
     * below.
     */
    private fun buildSnapshot(
        id: Long,
        classGroupId: Long,
        registerDate: Date,
        optionKey: String,
        registerType: String
    ): AttendanceRegistersAggregate {
        val requestHash = "${classGroupId}_${DateFormats.dateFormat().format(registerDate)}_$registerType"
        val db = app.getDatabaseFor(id)
        // The repositories' queryAll applies no limit, so every row is read and filtered in memory.
        val params = SortedPageParams().apply { limit = 200 }
        val register = db.fileDao.queryAll(null, params)
        // Marks and options are read from accountDao and announcementDao and narrowed to the
        // wanted entity type, so rows of other types in those tables are dropped.
        val mark = db.accountDao.queryAll(null, params).filterIsInstance<AttendanceMark>()
        val option = db.announcementDao.queryAll(null, params).filterIsInstance<RegisterOption>()
        // fillDayRange writes the lower and upper bounds for the register date into window[0] and
        // window[1]. The option rule compares the cachedAt stamps that runPersist set against
        // them.
        val window = LongArray(2)
        DateFormats.fillDayRange(registerDate.time, window)
        val registerFiltered = register.filter { r -> r.requestHash == requestHash }
        // Options match by session/key, or belong to the class group and were cached within the date's range
        val optionFiltered = option.filter { opt ->
            if (opt.isSessionRegister() || opt.key == registerType || opt.key == optionKey) true
            else classGroupId != 0L && opt.classGroupId == classGroupId &&
                    opt.cachedAt >= window[0] && opt.cachedAt <= window[1]
        }
        return AttendanceRegistersAggregate(registerFiltered, mark, optionFiltered)
    }

    /**
     * Builds the single-register job. The AttendanceRegister made here holds the requested mark
     * (taken from ascending), late minutes and notes and becomes requiredFields for
     * RemoteFetchTask, while the same values also go into the request.
     */
    private fun buildSingleUpdate(
        registerId: Long,
        parcelable: User,
        account: Account,
        server: Server,
        library: Boolean,
        attendanceRegisterId: Long,
        classGroupId: Long,
        registerDate: Date,
        registerType: String,
        ascending: String?,
        lateMinutes: Int?,
        notes: String?,
        studentId: Boolean,
        mark: Boolean
    ): UpdateRegisterJob {
        // Taken before the request is sent, so the cachedAt that saveRegister writes is the
        // request time, not the reply time.
        val now = System.currentTimeMillis()
        val register = AttendanceRegister().apply {
            this.attendanceRegisterId = attendanceRegisterId
            this.mark = ascending
            this.lateMinutes = lateMinutes
            this.notes = notes
        }
        return UpdateRegisterJob(
            server = server,
            library = library,
            attendanceRegisterId = attendanceRegisterId,
            registerDate = registerDate,
            registerType = registerType,
            ascending = ascending,
            lateMinutes = lateMinutes,
            notes = notes,
            parcelable = parcelable,
            account = account,
            library2 = studentId,
            repository = this,
            id = registerId,
            classGroupId = classGroupId,
            requestedAt = now,
            content = mark,
            app = app,
            requiredFields = register
        )
    }

    /**
     * Fetch-and-cache job for one register set. router supplies the request, parser reads the
     * body, onResult maps it to AttendanceRegisterData, convertResult persists it, and loadFromDb
     * gives the stored snapshot.
     */
    class LoadRegistersJob(
        server: Server,
        library: Boolean,
        private val classGroupId: Long,
        private val registerDate: Date,
        private val registerType: String,
        parcelable: User,
        account: Account,
        millisKey: String,
        ascending: Boolean,
        private val repository: AttendanceRegisterRepository,
        private val id: Long,
        private val refreshStatus: Ref.ObjectRef<OverwriteStatus>,
        private val requestHash: String,
        private val now: Long,
        private val optionKey: String,
        app: AppEnvironment
    ) : CachedFetch<Any?>(app, parcelable, account, millisKey, ascending) {

        /**
         * Built once from the constructor values, so each job targets one fixed class group, date
         * and register type.
         */
        private val dataSource: RemoteSource = AttendanceRegistersRequest(
            server,
            library,
            classGroupId,
            registerDate,
            registerType
        )
        private val responseParser: JsonParser = AttendanceRegistersParser()
        /**
         * Also forms the result and error messages, such as
         * "ASYNC/attendance_registers_repository_load/ok".
         */
        private val repositoryKey: String = "attendance_registers_repository_load"

        override val parser: JsonParser get() = responseParser

        override val router: RemoteSource get() = dataSource

        override val operationName: String get() = repositoryKey

        /**
         * A KeyedStore reply is split by class name into registers, marks and options, and a
         * missing list becomes empty. An ErrorResponse gives empty data carrying its message, and
         * any other reply gives empty data with an invalidResponseJson error, so later steps only
         * need to check error.
         */
        override fun onResult(result: ApiResponse): AttendanceRegisterData {
            val item: AttendanceRegisterData
            if (result is KeyedStore) {
                val registers = result.list(AttendanceRegister::class.java.name)
                    ?.filterIsInstance<AttendanceRegister>() ?: emptyList()
                val marks = result.list(AttendanceMark::class.java.name)
                    ?.filterIsInstance<AttendanceMark>() ?: emptyList()
                val options = result.list(RegisterOption::class.java.name)
                    ?.filterIsInstance<RegisterOption>() ?: emptyList()
                item = AttendanceRegisterData(registers, marks, options)
            } else if (result is ErrorResponse) {
                item = AttendanceRegisterData(emptyList<Any>(), emptyList<Any>(), emptyList<Any>())
                item.error = result.errorMessage
            } else {
                item = AttendanceRegisterData(emptyList<Any>(), emptyList<Any>(), emptyList<Any>())
                item.error = "ASYNC/$operationName/invalidResponseJson"
            }
            return item
        }

        override fun convertResult(item: Any?): RepositoryResult<*> {
            return persistItem(item as AttendanceRegisterData)
        }

        /**
         * Only error-free data is written. The transaction runs runPersist first and the timestamp
         * is stored after it returns, so a persist that throws leaves the previous timestamp. The
         * returned aggregate is built from the parsed lists rather than re-read, and carries
         * whatever status runPersist left in the shared holder.
         */
        protected fun persistItem(item: AttendanceRegisterData): RepositoryResult<*> {
            val errorMsg = item.error
            if (errorMsg == null) {
                val db = repository.app.getDatabaseFor(id)
                db.runInTransaction(Callable {
                    runPersist(
                        repository = repository,
                        id = id,
                        item = item,
                        classGroupId = classGroupId,
                        registerType = registerType,
                        registerDate = registerDate,
                        requestHash = requestHash,
                        now = now,
                        refreshStatus = refreshStatus
                    )
                })
                // This key equals the millisKey handed to CachedFetch, because both add the same
                // request hash to the same prefix.
                val prefs = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                if (prefs != null) {
                    prefs.edit().putLong("app.satchel.attendanceRegistersUpdatedMillis_$requestHash", now).apply()
                }
                return RepositoryResult.success(
                    "ASYNC/$operationName/ok",
                    AttendanceRegistersAggregate(
                        item.attendanceRegisters,
                        item.attendanceMarks,
                        item.registerOptions,
                        refreshStatus.element
                    )
                )
            }
            // On error nothing is written and the result carries no data.
            return RepositoryResult.error(errorMsg, null)
        }

        override fun onError() {
        }

        /**
         * Returns true for any snapshot and age, so shouldFetch always asks for a fetch.
         */
        protected fun shouldRefresh(snapshot: AttendanceRegistersAggregate, now: Long): Boolean {
            return true
        }

        /**
         * maxAge is passed on as the now argument of shouldRefresh, and data is cast to the
         * aggregate that loadFromDb produces.
         */
        override fun shouldFetch(data: Any?, maxAge: Long): Boolean {
            return shouldRefresh(data as AttendanceRegistersAggregate, maxAge)
        }

        /**
         * Reads the stored snapshot and copies the current overwrite status onto it, so a cached
         * read made after persisting reports the same status as the fresh result.
         */
        override fun loadFromDb(): AttendanceRegistersAggregate {
            val snapshot = repository.buildSnapshot(
                id,
                classGroupId,
                registerDate,
                optionKey,
                registerType
            )
            snapshot.refreshStatus = refreshStatus.element
            return snapshot
        }
    }

    /**
     * Bulk update job. The request carries every change, applyItem stores the registers in the
     * reply, and fetchRemote finds the stored rows the changes touch.
     */
    class UpdateRegistersJob(
        server: Server,
        library: Boolean,
        private val classGroupId: Long,
        private val registerDate: Date,
        private val registerType: String,
        private val ascending: List<AttendanceRegisterUpdate>,
        parcelable: User,
        account: Account,
        private val repository: AttendanceRegisterRepository,
        private val id: Long,
        private val requestedAt: Long,
        app: AppEnvironment,
        requiredFields: List<AttendanceRegister>
    ) : RemoteFetchTask(app, parcelable, account, requiredFields) {

        private val dataSource: RemoteSource = AttendanceBulkUpdateRequest(
            server,
            library,
            classGroupId,
            registerDate,
            registerType,
            ascending
        )
        private val responseParser: JsonParser = AttendanceRegistersParser()
        private val repositoryKey: String = "attendance_registers_repository_update"

        override val parser: JsonParser get() = responseParser

        override val router: RemoteSource get() = dataSource

        override val operationName: String get() = repositoryKey

        /**
         * Only registers are taken from a successful reply. Marks and options stay empty, so
         * applyItem stores registers alone.
         */
        override fun onResult(result: ApiResponse): AttendanceRegisterData {
            val item: AttendanceRegisterData
            if (result is KeyedStore) {
                val registers = result.list(AttendanceRegister::class.java.name)
                    ?.filterIsInstance<AttendanceRegister>() ?: emptyList()
                item = AttendanceRegisterData(registers, emptyList<Any>(), emptyList<Any>())
            } else if (result is ErrorResponse) {
                item = AttendanceRegisterData(emptyList<Any>(), emptyList<Any>(), emptyList<Any>())
                item.error = result.errorMessage
            } else {
                item = AttendanceRegisterData(emptyList<Any>(), emptyList<Any>(), emptyList<Any>())
                item.error = "ASYNC/$operationName/invalidResponseJson"
            }
            return item
        }

        /**
         * Stores each returned register that has a non-zero id under the same key runPersist uses,
         * stamped with this class group, type and request time. The request hash is copied from
         * the stored row, so an updated row stays in the register set it was loaded under.
         */
        protected fun applyItem(item: AttendanceRegisterData): RepositoryResult<*> {
            val errorMsg = item.error
            if (errorMsg == null) {
                val dao = repository.app.getDatabaseFor(id).fileDao
                for (register in item.attendanceRegisters.filterIsInstance<AttendanceRegister>()) {
                    if (register.attendanceRegisterId != 0L) {
                        register.id = AttendanceRegister.buildKey(
                            register.attendanceRegisterId,
                            classGroupId,
                            registerType,
                            DateFormats.dateFormat().format(registerDate)
                        )
                        register.classGroupId = classGroupId
                        register.registerType = registerType
                        val existing = dao.findRegister(register.id)
                        val hash = existing?.requestHash ?: ""
                        register.requestHash = hash
                        register.cachedAt = requestedAt
                        dao.insert(register)
                    }
                }
                // The success result carries the reply's registers as parsed, including any
                // skipped for a zero id.
                return RepositoryResult.success("ASYNC/$operationName/ok", item.attendanceRegisters)
            }
            return RepositoryResult.error(errorMsg, null)
        }

        protected fun onListLoaded(entries: List<AttendanceRegister>) {
        }

        /**
         * Returns success with null data, whatever the input.
         */
        override fun toResult(input: Any?): RepositoryResult<Any?> {
            return RepositoryResult.success(data = null as List<AttendanceRegister>?)
        }

        /**
         * Selects stored rows whose register id is among the requested changes and whose request
         * hash matches this job's register set. The target hash is built the same way as in the
         * repository's public methods, so those must change together.
         */
        protected fun findMatchingRegisters(loaded: List<AttendanceRegister>): List<AttendanceRegister> {
            val dao = repository.app.getDatabaseFor(id).fileDao
            val params = SortedPageParams().apply { limit = 200 }
            val updateIds = ascending.map { it.id }
            val targetHash = "${classGroupId}_${DateFormats.dateFormat().format(registerDate)}_$registerType"
            return dao.queryAll(null, params).filter { entry ->
                updateIds.contains(entry.attendanceRegisterId) && entry.requestHash == targetHash
            }
        }

        override fun onFinished() {
        }

        /**
         * The output is treated as a nullable register list and passed on as an empty list when
         * null.
         */
        override fun onResultSaved(output: Any?) {
            onListLoaded((output as List<AttendanceRegister>?).orEmpty())
        }

        /**
         * The input is cast to a register list; the matching itself uses the job's own changes.
         */
        override fun fetchRemote(input: Any?): Any? {
            return findMatchingRegisters(input as List<AttendanceRegister>)
        }

        override fun convertResult(item: Any?): RepositoryResult<*> {
            return applyItem(item as AttendanceRegisterData)
        }
    }

    /**
     * Single-register update job. The request carries one mark, its late minutes and notes;
     * applyItem stores the reply, and saveRegister records the requested change as a pending
     * offline mark on the stored row.
     */
    class UpdateRegisterJob(
        server: Server,
        library: Boolean,
        private val attendanceRegisterId: Long,
        private val registerDate: Date,
        private val registerType: String,
        ascending: String?,
        lateMinutes: Int?,
        notes: String?,
        parcelable: User,
        account: Account,
        private val library2: Boolean,
        private val repository: AttendanceRegisterRepository,
        private val id: Long,
        private val classGroupId: Long,
        private val requestedAt: Long,
        private val content: Boolean,
        app: AppEnvironment,
        requiredFields: AttendanceRegister
    ) : RemoteFetchTask(app, parcelable, account, requiredFields, content) {

        private val dataSource: RemoteSource = AttendanceMarkUpdateRequest(
            server,
            library,
            attendanceRegisterId,
            registerDate,
            registerType,
            ascending,
            lateMinutes,
            notes
        )
        private val responseParser: JsonParser = AttendanceRegisterParser()
        /**
         * Same operation name as the bulk job, so both produce identical result and error
         * messages.
         */
        private val repositoryKey: String = "attendance_registers_repository_update"

        override val parser: JsonParser get() = responseParser

        override val router: RemoteSource get() = dataSource

        override val operationName: String get() = repositoryKey

        /**
         * A StateHolder reply yields its value when that value is an AttendanceRegister, and null
         * otherwise, with no error set. Errors and unreadable replies are handled as in the bulk
         * job.
         */
        override fun onResult(result: ApiResponse): AttendanceRegisterItem {
            val item: AttendanceRegisterItem
            if (result is StateHolder) {
                val payload = result.value
                item = AttendanceRegisterItem(payload as? AttendanceRegister)
            } else if (result is ErrorResponse) {
                item = AttendanceRegisterItem(null)
                item.error = result.errorMessage
            } else {
                item = AttendanceRegisterItem(null).apply { error = "ASYNC/$operationName/invalidResponseJson" }
            }
            return item
        }

        /**
         * Stores the returned register under its computed key, keeps the stored row's request
         * hash, then re-reads the row by key so the result is the row as stored. Unlike the bulk
         * job, it does not check for a zero id and does not set cachedAt.
         */
        protected fun applyItem(item: AttendanceRegisterItem): RepositoryResult<*> {
            val errorMsg = item.error
            if (errorMsg == null) {
                val register = item.attendanceRegister
                val dao = repository.app.getDatabaseFor(id).fileDao
                var resolvedId = ""
                if (register != null) {
                    register.id = AttendanceRegister.buildKey(
                        register.attendanceRegisterId,
                        classGroupId,
                        registerType,
                        DateFormats.dateFormat().format(registerDate)
                    )
                    register.classGroupId = classGroupId
                    register.registerType = registerType
                    val existing = dao.findRegister(register.id)
                    val hash = existing?.requestHash ?: ""
                    register.requestHash = hash
                    dao.insert(register)
                    resolvedId = register.id
                }
                val loaded = dao.findRegister(resolvedId)
                return RepositoryResult.success("ASYNC/$operationName/ok", loaded)
            }
            return RepositoryResult.error(errorMsg, null)
        }

        protected fun onRegisterReceived(register: AttendanceRegister?) {
        }

        /**
         * Delegates to saveRegister, casting the input to a nullable register.
         */
        override fun toResult(input: Any?): RepositoryResult<Any?> {
            return saveRegister(input as AttendanceRegister?)
        }

        /**
         * Looks up the stored row by the key built from the job's own attendanceRegisterId, class
         * group, type and formatted date. That is the same key that saveRegister and applyItem
         * write.
         */
        protected fun findLocalRegister(register: AttendanceRegister?): AttendanceRegister? {
            val dao = repository.app.getDatabaseFor(id).fileDao
            val registerKey = AttendanceRegister.buildKey(
                attendanceRegisterId,
                classGroupId,
                registerType,
                DateFormats.dateFormat().format(registerDate)
            )
            return dao.findRegister(registerKey)
        }

        /**
         * Writes only when the register has a non-zero id and a row is already stored under its
         * key; otherwise the register comes back unchanged as a success. A null requested mark or
         * notes falls back to the stored value, but a null late-minutes value does not, so it
         * counts as a change to null.
         */
        protected fun saveRegister(register: AttendanceRegister?): RepositoryResult<Any?> {
            if (register != null) {
                val dao = repository.app.getDatabaseFor(id).fileDao
                if (register.attendanceRegisterId != 0L) {
                    register.id = AttendanceRegister.buildKey(
                        register.attendanceRegisterId,
                        classGroupId,
                        registerType,
                        DateFormats.dateFormat().format(registerDate)
                    )
                    val existing = dao.findRegister(register.id)
                    if (existing != null) {
                        val requestedMark = register.mark ?: existing.mark
                        val requestedNotes = register.notes ?: existing.notes
                        val requestedLateMinutes = register.lateMinutes
                        // The requested values are captured before consume(existing) and set again
                        // after it, so the comparisons below see the request whatever consume
                        // changes.
                        register.consume(existing)
                        register.mark = requestedMark
                        register.lateMinutes = requestedLateMinutes
                        register.notes = requestedNotes
                        register.requestHash = existing.requestHash
                        register.cachedAt = requestedAt
                        // With library2 set, only a change in notes or late minutes makes a
                        // pending mark, its mark stays null, and with neither change the offline
                        // field is cleared. Example: stored "P", notes "bus" and 5 minutes, with a
                        // request of null mark, null notes and 10 minutes, gives "P", "bus" and
                        // 10. latenessChanged is then true, so the pending mark holds "bus" and
                        // 10.
                        if (library2) {
                            val notesChanged = register.notes != existing.notes
                            val latenessChanged = register.lateMinutes != existing.lateMinutes
                            if (notesChanged || latenessChanged) {
                                val pending = AttendanceRegister.OfflineMark()
                                pending.mark = null
                                pending.notes = register.notes
                                pending.lateMinutes = register.lateMinutes
                                pending.isGuest = content
                                register.offline = pending.toJson()
                            } else {
                                register.offline = null
                            }
                        } else {
                            // Without library2 a pending mark is always written, holding the
                            // requested mark, notes and late minutes even when none of them differ
                            // from the stored row.
                            val pending = AttendanceRegister.OfflineMark()
                            pending.mark = register.mark
                            pending.notes = register.notes
                            pending.lateMinutes = register.lateMinutes
                            pending.isGuest = content
                            register.offline = pending.toJson()
                        }
                        // The pending edit lives in the offline field; the stored values stay as before
                        register.mark = existing.mark
                        register.notes = existing.notes
                        register.lateMinutes = existing.lateMinutes
                        dao.insert(register)
                    }
                }
                // When a row was written, the returned register holds the stored values and
                // carries the pending change only in its offline field.
                return RepositoryResult.success(data = register)
            }
            return RepositoryResult.success(data = null as AttendanceRegister?)
        }

        override fun onFinished() {
        }

        override fun onResultSaved(output: Any?) {
            onRegisterReceived(output as AttendanceRegister?)
        }

        /**
         * The input is cast to a nullable register; the lookup itself uses the job's own ids.
         */
        override fun fetchRemote(input: Any?): Any? {
            return findLocalRegister(input as AttendanceRegister?)
        }

        override fun convertResult(item: Any?): RepositoryResult<*> {
            return applyItem(item as AttendanceRegisterItem)
        }
    }

    companion object {

        /**
         * Writes one load's reply inside the caller's transaction in a fixed order: registers,
         * each keeping or dropping its pending offline edit, then marks, then options. It returns
         * null to satisfy the Callable.
         */
        private fun runPersist(
            repository: AttendanceRegisterRepository,
            id: Long,
            item: AttendanceRegisterData,
            classGroupId: Long,
            registerType: String,
            registerDate: Date,
            requestHash: String,
            now: Long,
            refreshStatus: Ref.ObjectRef<OverwriteStatus>
        ): Any? {
            val db = repository.app.getDatabaseFor(id)
            val dao = db.fileDao
            val params = SortedPageParams().apply { limit = 200 }
            // Pending offline edits are read before any insert, because each insert overwrites the
            // row's offline field with whatever the incoming register carries. Only the stored rows
            // keyed for the incoming registers on this class group, date and type are checked.
            val existingOffline = item.attendanceRegisters.filterIsInstance<AttendanceRegister>().mapNotNull { incoming ->
                dao.findRegister(AttendanceRegister.buildKey(incoming.attendanceRegisterId, classGroupId, registerType, DateFormats.dateFormat().format(registerDate)))
            }.mapNotNull { register ->
                val offline = register.offline
                if (offline != null) {
                    AttendanceRegisterLocal(
                        register.attendanceRegisterId,
                        register.mark,
                        register.notes,
                        AttendanceRegister.OfflineMark.fromJson(offline)
                    )
                } else {
                    null
                }
            }
            // Registers with a zero id are skipped. Each stored register is moved into this load's
            // register set by overwriting its request hash and cachedAt.
            for (register in item.attendanceRegisters.filterIsInstance<AttendanceRegister>()) {
                if (register.attendanceRegisterId != 0L) {
                    register.id = AttendanceRegister.buildKey(
                        register.attendanceRegisterId,
                        classGroupId,
                        registerType,
                        DateFormats.dateFormat().format(registerDate)
                    )
                    register.classGroupId = classGroupId
                    register.registerType = registerType
                    register.requestHash = requestHash
                    register.cachedAt = now
                    val local = existingOffline.firstOrNull {
                        it.attendanceRegisterId == register.attendanceRegisterId
                    }
                    if (local != null) {
                        val offline = local.offline
                        val incomingMark = register.mark
                        // A null, blank or "-" (in any case) incoming mark never counts as a
                        // server change. Example: stored "P" with a pending edit and incoming "L"
                        // is a change; incoming "-" is not, so the edit is kept unless the notes
                        // differ. Notes are compared directly, so null against "x" is a change.
                        val changedMark = incomingMark != null && !incomingMark.isBlank() &&
                                !register.mark.equals("-", ignoreCase = true) && register.mark != local.mark
                        val changedNotes = register.notes != local.notes
                        // The server changed a locally edited register: drop the local edit and report it
                        if (changedMark || changedNotes) {
                            register.offline = null
                            // Guest edits raise UNSAVED_OVERWRITTEN and other edits raise
                            // SAVED_OVERWRITTEN. Each changed register sets its own value, so when
                            // both kinds occur, the last one processed decides the status.
                            if (offline.isGuest) {
                                if (refreshStatus.element != OverwriteStatus.UNSAVED_OVERWRITTEN) {
                                    refreshStatus.element = OverwriteStatus.UNSAVED_OVERWRITTEN
                                }
                            } else {
                                if (refreshStatus.element != OverwriteStatus.SAVED_OVERWRITTEN) {
                                    refreshStatus.element = OverwriteStatus.SAVED_OVERWRITTEN
                                }
                            }
                        } else {
                            // The parsed pending edit is written back onto the incoming register,
                            // so the insert below keeps it.
                            register.offline = offline.toJson()
                        }
                    }
                    dao.insert(register)
                }
            }
            // Marks with a zero id are skipped. Marks get no class group or date here, and
            // buildSnapshot returns all of them.
            for (mark in item.attendanceMarks.filterIsInstance<AttendanceMark>()) {
                if (mark.id != 0L) {
                    mark.cachedAt = now
                    db.accountDao.insert(mark)
                }
            }
            for (option in item.registerOptions.filterIsInstance<RegisterOption>()) {
                // Options whose key has length zero are skipped. The class group and cachedAt set
                // here are what buildSnapshot's date-range rule compares against.
                if (option.key.length > 0) {
                    option.classGroupId = classGroupId
                    option.cachedAt = now
                    db.announcementDao.insert(option)
                }
            }
            return null
        }
    }
}
