/*
 * Drives a document details screen from three inputs. retry puts an id and flag into a state flow,
 * and the latest value becomes a documents-repository load exposed as LiveData.
 * updateSeenStatusIfNeeded marks an unseen document as seen for parent users and sends it to a
 * shared flow that runs the repository update. Attachment requests go through a SingleLiveEvent
 * that is switchMapped to an attachment-repository LiveData. initializeRepositories must run
 * first, because both repository fields are lateinit.
 */
package com.priritec.documents.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository3.GradeRepository as AttachmentRepository
import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract
import app.documents2.DocumentRepository
import android.AppEnvironment
import app.holder.ValueFlagHolder
import app.holder.ValueHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.Document
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

@Keep
class DefaultDocumentDetailsFragmentViewModel(private val app: AppEnvironment) :
  BaseFragmentViewModel(app), DocumentDetailsFragmentContract.ViewModel {

  private lateinit var documentsRepository: DocumentRepository
  private lateinit var attachmentsRepository: AttachmentRepository

  /**
   * Starts as null and filterNotNull drops it, so nothing loads until retry sets a value.
   */
  private val _document = MutableStateFlow<ValueFlagHolder?>(null)
  private val document = _document
    .filterNotNull()
    .transformLatest {
      emitAll(loadData(it.value as Long, it.isFlag))
    }
    .asLiveData()

  /**
   * With no replay, an update emitted while the LiveData has no active observer reaches no
   * collector and is lost.
   */
  private val _documentUpdateEvent = MutableSharedFlow<ValueHolder>()
  private val documentUpdateEvent = _documentUpdateEvent
    .transformLatest {
      emitAll(updateData(it.value as Document?))
    }
    .asLiveData()

  private val _attachmentOpenEvent = SingleLiveEvent()
  /**
   * switchMap drops the previous attachment source and observes the one built for the newest
   * request.
   */
  private val attachmentOpenEvent = _attachmentOpenEvent.switchMap {
    // The cast holds only because retryAttachment stores an AttachmentOpenRequest here.
    it as AttachmentOpenRequest
    loadAttachment(it.value as Long, it.attachmentType, it.isFlag)
  }

  override fun getDocument() = document

  override fun getDocumentUpdateEvent() = documentUpdateEvent

  override fun getAttachmentOpenEvent() = attachmentOpenEvent

  override var dataAccessId: Long = 0

  /**
   * Combines the request's id, type and flag with the access id, user, account and server from the
   * request data, passing false for the fixed fifth argument.
   */
  private fun loadAttachment(id: Long, attachmentType: String, flag: Boolean) =
    requestRepositoryLiveData("attachments_repository_load") { userRequestData ->
      attachmentsRepository
        .observeGrades(userRequestData.dataAccessId, userRequestData.user,
          userRequestData.account, userRequestData.server, false, attachmentType, id,
          flag)
    }

  /**
   * Calling retry, retryAttachment or updateSeenStatusIfNeeded before this throws
   * UninitializedPropertyAccessException on the lateinit fields.
   */
  override fun initializeRepositories(
    documentsRepository: DocumentRepository,
    attachmentsRepository: AttachmentRepository
  ) {
    this.documentsRepository = documentsRepository
    this.attachmentsRepository = attachmentsRepository
  }

  internal fun loadData(id: Long, flag: Boolean) =
    requestRepositoryFlow("documents_repository_load") {
      documentsRepository
        .fetchItem(it, false, id, flag)
    }

  internal fun updateData(document: Document?) =
    requestRepositoryFlow("documents_repository_update") {
      documentsRepository.loadDocument(it, false, document)
    }

  override fun retry(id: Long, flag: Boolean) {
    _document.value = ValueFlagHolder(id, flag)
  }

  override fun retryAttachment(id: Long, attachmentType: String, flag: Boolean) {
    _attachmentOpenEvent.value = AttachmentOpenRequest(id, attachmentType, flag)
  }

  /**
   * Changes the caller's document in place before emitting, so the caller sees seenByParents as
   * true even before the update finishes.
   */
  override fun updateSeenStatusIfNeeded(document: Document) {
    val user = app.background.user
    if (user?.reducedType == UserType.PARENT && !document.seenByParents) {
      // mark document as seen
      document.seenByParents = true

      // hand the changed document to the update flow
      viewModelScope.launch {
        // emit suspends, so it runs in viewModelScope and is cancelled when the view model is
        // cleared.
        _documentUpdateEvent.emit(ValueHolder(document))
      }
    }
  }

  private class AttachmentOpenRequest(id: Long, val attachmentType: String, flag: Boolean) :
    ValueFlagHolder(id, flag)
}
