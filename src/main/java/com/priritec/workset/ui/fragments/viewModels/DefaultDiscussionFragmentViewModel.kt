/*
 * Loads a task's discussion comments and sends new ones through a DiscussionCommentRepository that
 * setRepository must supply first; until then retry and addDiscussionComment return without doing
 * anything. retry points the comments mediator at a fresh repository load and turns each
 * DiscussionComment into a DiscussionItem for the list. addDiscussionComment builds a comment,
 * sends it, and routes the answers through a forwarder that is always observed into a single-shot
 * event, which fires only once the send has stopped loading.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.repository3.DiscussionCommentRepository
import app.repository3.RepositoryResult
import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract
import com.priritec.workset.ui.fragments.models.data.DiscussionItem
import uk.co.pelrevan.android.db.entities.DiscussionComment
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent
import java.util.Date

/**
 * View model of a task's discussion: the task's comments loaded through the comment repository for
 * the data access id, as the discussion list draws them, and a comment written on the task sent
 * through it (the result handed on once).
 */
@Keep
class DefaultDiscussionFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), DiscussionFragmentContract.ViewModel {

    /**
     * Set to the school id by retry, when one is given, and by addDiscussionComment.
     */
    override var dataAccessId: Long = 0

    private var repository: DiscussionCommentRepository? = null

    /**
     * The screen keeps this same object while its source changes on each retry.
     */
    private val comments = MediatorLiveData<RepositoryResult<List<DiscussionItem>>>()
    private var commentsSource: LiveData<*>? = null

    private val addedComment = SingleLiveEvent()
    private var addedCommentSource: LiveData<*>? = null
    /**
     * Observed forever, so the sources added in addDiscussionComment are listened to without a
     * lifecycle owner; null results and results without a status are dropped.
     */
    private val addedCommentForwarder = MediatorLiveData<Any?>().also { forwarder ->
        // The sent comment's result is handed on once, as an event, when it is no longer loading.
        forwarder.observeForever { result ->
            val status = (result as RepositoryResult<*>?)?.status
            if (status != null && status != RepositoryResult.Status.LOADING) addedComment.value = result
        }
    }

    override fun setRepository(repository: DiscussionCommentRepository) {
        this.repository = repository
    }

    override fun getRepository(): DiscussionCommentRepository? = repository

    override fun getDataSet(): LiveData<RepositoryResult<List<DiscussionItem>>> = comments

    override fun getObservableAddDiscussionComment(): SingleLiveEvent = addedComment

    override fun retry(discussionId: Long, schoolId: Long?, forceRefresh: Boolean) {
        val repository = repository ?: return
        // A null school id keeps the data access id from before.
        if (schoolId != null) dataAccessId = schoolId
        val next = requestRepositoryLiveData("discussion_comments_repository_load") { data ->
            repository.observeComments(data.dataAccessId, data.user, data.account, data.server, false, discussionId, null, forceRefresh)
        }
        // Detaching the earlier load keeps a slower, older answer from overwriting the newer one.
        commentsSource?.let { comments.removeSource(it) }
        commentsSource = next
        // Elements that are not DiscussionComment are dropped, and data that is not a list maps to
        // null.
        comments.addSource(next) { result ->
            comments.value = (result as RepositoryResult<*>?)?.mapData { list ->
                (list as? List<*>)?.filterIsInstance<DiscussionComment>()?.map { it.toItem() }
            } as RepositoryResult<List<DiscussionItem>>?
        }
    }

    override fun addDiscussionComment(schoolId: Long, discussionId: Long, text: String) {
        val repository = repository ?: return
        dataAccessId = schoolId
        val comment = DiscussionComment.create().apply {
            message = text
            commentableId = discussionId
            commentableType = "ClassTask"
            createdAtInternal = System.currentTimeMillis()
            // With no background or no user, the user id is left as create() set it.
            getBackground()?.getUser()?.let { user -> userId = user.id }
        }
        val next = requestRepositoryLiveData("discussion_comments_repository_create") { data ->
            repository.saveComment(data.dataAccessId, data.user, data.account, data.server, false, discussionId, comment)
        }
        // Only the latest send reaches the event; an earlier send that is still running is
        // detached.
        addedCommentSource?.let { addedCommentForwarder.removeSource(it) }
        addedCommentSource = next
        addedCommentForwarder.addSource(next) { addedCommentForwarder.value = it }
    }

    private fun DiscussionComment.toItem(): DiscussionItem = DiscussionItem().also { item ->
        item.id = id
        item.content = message
        item.createdAtDate = Date(createdAtInternal)
        item.attachmentIdsInternal = attachmentIdsInternal
        item.userId = userId
        item.userType = userType
        item.userTitle = userTitle
        item.userForename = userForename
        item.userSurname = userSurname
        // An empty avatar string becomes Uri.EMPTY instead of being parsed.
        item.userAvatarUri = if (userAvatarInternal.isEmpty()) Uri.EMPTY else Uri.parse(userAvatarInternal)
    }
}
