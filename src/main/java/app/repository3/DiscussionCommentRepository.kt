/*
 * Loads and creates discussion comments for a student, each through a task object that pairs the
 * per-user comment database with a remote request. Loading filters the stored comments for the
 * student and refetches when a per-user, per-student sync timestamp is more than four hours old or
 * a refresh is forced. It then stores the fetched comments and records the time. Creating can keep
 * the comment locally marked offline, sends its message text, and caches the server's returned
 * copy when it has an id.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.DiscussionCommentParser
import app.homework.DiscussionCommentsResponse
import app.homework.JsonParser
import app.logging.LoggerHolder
import app.model.ApiResponse
import app.model.CommentItem
import app.model.DiscussionComments
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.StateHolder
import app.model2.SortedPageParams
import app.web.request.CommentsRequest
import app.web.request.CreateCommentRequest
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.DiscussionComment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * Each public call builds a new task, so calls share no state beyond the per-user database and
 * preferences reached through getApp().
 */
class DiscussionCommentRepository(
  app: AppEnvironment
) : BaseRepository(app), CommentRepository {

  override fun observeComments(
    userId: Long,
    user: User,
    account: Account,
    server: Server,
    useRealNamesForStudents: Boolean,
    studentId: Long,
    projectId: Long?,
    forceRefresh: Boolean
  ): LiveData<RepositoryResult<List<Any>>> {
    // Read once, so that every row saved by this load and the stored sync time carry the same
    // timestamp.
    val now = System.currentTimeMillis()
    // Example: user 7 viewing student 42 gives "7_42", so each user and student pair keeps its own
    // sync time in preferences.
    val cacheKey = "${userId}_$studentId"
    return LoadDiscussionCommentsTask(
      server = server,
      useRealNamesForStudents = useRealNamesForStudents,
      studentId = studentId,
      projectId = projectId,
      user = user,
      account = account,
      repository = this,
      userId = userId,
      now = now,
      cacheKey = cacheKey,
      forceRefresh = forceRefresh,
      app = getApp()
    ).asLiveData()
  }

  override fun saveComment(
    userId: Long,
    user: User,
    account: Account,
    server: Server,
    useRealNamesForStudents: Boolean,
    studentId: Long,
    comment: DiscussionComment
  ): LiveData<RepositoryResult<DiscussionComment>> {
    // Passed down and used as cachedAt on the server's returned comment.
    val now = System.currentTimeMillis()
    return CreateDiscussionCommentTask(
      server = server,
      useRealNamesForStudents = useRealNamesForStudents,
      studentId = studentId,
      comment = comment,
      user = user,
      account = account,
      repository = this,
      userId = userId,
      now = now,
      app = getApp()
    ).resultLiveData
  }

  private class LoadDiscussionCommentsTask(
    server: Server,
    useRealNamesForStudents: Boolean,
    private val studentId: Long,
    projectId: Long?,
    user: User,
    account: Account,
    private val repository: DiscussionCommentRepository,
    private val userId: Long,
    private val now: Long,
    cacheKey: String,
    private val forceRefresh: Boolean,
    app: AppEnvironment
  ) : NetworkBoundLoad<List<Any>, DiscussionComments>(
    app,
    user,
    account
  ) {

    /**
     * projectId goes only into the request; the local filter in loadFromStore matches on studentId
     * alone.
     */
    private val request = CommentsRequest(server, useRealNamesForStudents, studentId, projectId)
    private val api = DiscussionCommentsResponse()
    /**
     * Kept apart from getCacheKey(), which is a fixed operation name used in result codes; key is
     * per user and student and names the preference that holds the sync time.
     */
    private val key = cacheKey

    override fun loadFromStore(): LiveData<List<Any>> {
      return MutableLiveData<List<Any>>().apply {
        val db = repository.getApp().getDatabaseFor(userId)
        // The repository's queryAll applies no limit, so every stored comment is filtered.
        val comments = db.getCommentDao().queryAll(null, SortedPageParams().apply {
          limit = 200
        }).filterIsInstance<DiscussionComment>().filter {
          // Deleted comments and comments whose commentableId belongs to another student are
          // dropped here, after the query, not by the DAO.
          !it.isDeleted && it.commentableId == studentId
        }
        // setValue is called synchronously, so loadFromStore must run on the main thread, as
        // LiveData requires for setValue.
        setValue(comments)
      }
    }

    override fun shouldFetch(data: List<Any>?): Boolean {
      // Only the stored timestamp and forceRefresh decide; the contents of data are not examined,
      // so an empty cache synced within four hours is not refetched.
      return isStale(data)
    }

    override fun getApiService(): JsonParser {
      return api
    }

    override fun getCacheKey(): String {
      // Fixed per operation, not per student; it appears inside result codes such as
      // "ASYNC/discussion_comments_repository_load/ok".
      return "discussion_comments_repository_load"
    }

    override fun getRouter(): RemoteSource {
      return request
    }

    override fun onFetchFailed() {
    }

    override fun processResponse(item: DiscussionComments): RepositoryResult<Any?> {
      return handleResult(item)
    }

    override fun convertResponse(res: ApiResponse): DiscussionComments {
      // Every response type yields a DiscussionComments; failures travel in its error field rather
      // than being thrown, and handleResult turns them into an error result.
      return when (res) {
        is ItemHolder -> {
          // Items of any other type in the holder are dropped without an error.
          val comments = res.items.filterIsInstance<DiscussionComment>()
          DiscussionComments(comments)
        }

        is ErrorResponse -> DiscussionComments(emptyList()).apply { error = res.error }
        else -> DiscussionComments(emptyList()).apply { error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
      }
    }

    // Comments are refetched when the last sync is more than four hours old, or when forced
    private fun isStale(cache: List<*>?): Boolean {
      val key = "app.satchel.discussionCommentsUpdatedMillis__${this.key}"
      val cachedAt = repository.getApp().getBackground().getPreferences().getLong(key, 0)
      // 4 * 60 * 60 * 1000 is 14,400,000 ms. Example: with now at 20,000,000 and cachedAt at
      // 5,000,000 the cutoff is 5,600,000, so the cache is stale; a missing preference reads as 0
      // and is stale for any current time.
      val moreThanXHoursAgo = System.currentTimeMillis() - 4 * 60 * 60 * 1000
      val isStale = cachedAt < moreThanXHoursAgo
      return isStale || forceRefresh
    }

    private fun handleResult(item: DiscussionComments): RepositoryResult<Any?> {
      val error = item.error
      return if (error != null) {
        RepositoryResult.error(error, null)
      } else {
        // Inserts for the whole batch run inside one database transaction.
        repository.getApp().getDatabaseFor(userId).runInTransaction<Any?> {
          saveComments(repository, userId, item, now)
        }
        // The sync time is written only after the save and only on success, so a failed fetch
        // leaves the cache stale and the next observe tries again.
        repository.getApp().getBackground()
          .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.apply {
            edit().putLong("app.satchel.discussionCommentsUpdatedMillis__$key", now).apply()
          }
        // The data returned is the fetched list itself, not a fresh read of the store.
        RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.discussionComments)
      }
    }

    // Only comments the server has assigned an id are cached
    private fun saveComments(
      repository: DiscussionCommentRepository,
      userId: Long,
      item: DiscussionComments,
      cachedAt: Long
    ): Any? {
      val dao = repository.getApp().getDatabaseFor(userId).getCommentDao()
      for (comment in item.discussionComments) {
        if (comment.id != 0L) {
          // Every comment saved in one load gets the same load time.
          comment.cachedAt = cachedAt
          dao.insert(comment)
        }
      }
      // Nothing is produced; null satisfies the Any? type that runInTransaction is called with.
      return null
    }
  }

  private class CreateDiscussionCommentTask(
    server: Server,
    useRealNamesForStudents: Boolean,
    private val studentId: Long,
    comment: DiscussionComment,
    user: User,
    account: Account,
    private val repository: DiscussionCommentRepository,
    private val userId: Long,
    private val now: Long,
    app: AppEnvironment
  ) : StoreBackedUpsertOperation<DiscussionComment, CommentItem>(
    app,
    user,
    account,
    comment
  ) {

    /**
     * Only the message text is sent, together with the student id; the comment's other fields stay
     * local.
     */
    private val request = CreateCommentRequest(server, useRealNamesForStudents, studentId, comment.message)
    private val api = DiscussionCommentParser()

    override fun getApiService(): JsonParser {
      return api
    }

    override fun getCacheKey(): String {
      return "discussion_comments_repository_create"
    }

    override fun getRouter(): RemoteSource {
      return request
    }

    override fun processResponse(data: CommentItem): RepositoryResult<DiscussionComment?> {
      return toResult(data)
    }

    /**
     * A StateHolder whose data is not a DiscussionComment yields a CommentItem with a null comment
     * and no error, which toResult reports as success with null data.
     */
    override fun convertResponse(res: ApiResponse): CommentItem {
      return when (res) {
        is StateHolder -> CommentItem(res.data as? DiscussionComment)
        is ErrorResponse -> CommentItem(null).apply { error = res.error }
        else -> CommentItem(null).apply { error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
      }
    }

    override fun loadFromStore(data: DiscussionComment?): LiveData<DiscussionComment?> {
      return MutableLiveData<DiscussionComment?>().apply {
        val db = repository.getApp().getDatabaseFor(userId)
        val dao = db.getCommentDao()
        // A null input gives a null value without touching the DAO.
        val comment = if (data != null) dao.storeComment(data) else null
        setValue(comment)
      }
    }

    override fun saveToDatabase(data: DiscussionComment?) {
      if (data != null) {
        // The offline copy of a comment the server now keeps is cleared; others are left untouched.
        if (data.isOffline) {
          LoggerHolder.logger.log(CreateDiscussionCommentTask::class.java.simpleName, "Clearing offline discussion comment")
          repository.getApp().getDatabaseFor(userId).getCommentDao().delete(data)
        }
      }
    }

    override fun onBeforeStore() {

    }

    // The unsent comment is kept locally, marked offline, until the server confirms it
    override fun loadFromDatabase(newData: DiscussionComment?): LiveData<RepositoryResult<DiscussionComment?>> {
      return MutableLiveData<RepositoryResult<DiscussionComment?>>().apply {
        val comment = newData
        if (comment != null) {
          val database = repository.getApp().getDatabaseFor(userId)
          val dao = database.getCommentDao()
          comment.apply {
            // The comment is tied to the student as a ClassTask item, so the load filter on
            // commentableId finds it before the server has answered.
            this.commentableId = studentId
            this.commentableType = "ClassTask"
            this.isOffline = true
          }
          // The caller's own comment object is changed and inserted, so that instance now carries
          // these fields.
          dao.insert(comment)
          val item = dao.storeComment(comment)
          // No result code is set for this local step; the value is whatever storeComment returns.
          setValue(RepositoryResult.success(null, item))
        } else {
          setValue(RepositoryResult.success(null, null))
        }
      }
    }

    private fun toResult(item: CommentItem): RepositoryResult<DiscussionComment?> {
      val error = item.error
      return if (error != null) {
        RepositoryResult.error(error, null)
      } else {
        val comment = item.comment
        val commentDao = repository.getApp().getDatabaseFor(userId).getCommentDao()
        // A returned comment with id 0 is not stored and the result still succeeds with null data,
        // so callers must allow a successful result without a comment.
        val stored = if (comment != null && comment.id != 0L) {
          // Stamped with the time captured in saveComment.
          comment.cachedAt = now
          commentDao.insert(comment)
          commentDao.storeComment(comment)
        } else null
        RepositoryResult.success(
          "ASYNC/${getCacheKey()}/ok",
          stored
        )
      }
    }
  }
}
