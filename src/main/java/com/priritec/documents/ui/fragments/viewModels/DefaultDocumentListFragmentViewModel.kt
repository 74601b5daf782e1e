/*
 * Loads a document list on demand. retry stores a request in a state flow, and transformLatest
 * turns the newest non-null request into a key lookup or a list fetch, exposed as LiveData.
 * initializeRepositories must come before retry, because the repository is lateinit.
 */
package com.priritec.documents.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract
import app.documents2.DocumentRepository
import android.AppEnvironment
import app.holder.BooleanHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultDocumentListFragmentViewModel(app: AppEnvironment) :
  BaseFragmentViewModel(app), DocumentListFragmentContract.ViewModel {

  private lateinit var documentsRepository: DocumentRepository

  private val _documents = MutableStateFlow<DocumentListRequest?>(null)
  private val documents = _documents
    .filterNotNull()
    .transformLatest {
      // flag is the refresh value held by the BooleanHolder base.
      emitAll(loadDocuments(it.byKey, it.key, it.flag))
    }
    .asLiveData()

  override fun getDocuments() = documents

  override var dataAccessId: Long = 0

  override fun initializeRepositories(documentsRepository: DocumentRepository) {
    this.documentsRepository = documentsRepository
  }

  internal fun loadDocuments(byKey: Boolean, key: String?, refresh: Boolean) =
    requestRepositoryFlow("documents_repository_load") {
      // On the key path refresh is ignored, so retry(true, " abc ", true) calls
      // fetchByKey(dataAccessId, "abc", viewModelScope).
      if (byKey) {
        documentsRepository
          .fetchByKey(it.dataAccessId, key, viewModelScope)
      } else {
        documentsRepository
          .fetchList(it, false, refresh, viewModelScope)
      }
    }

  override fun retry(byKey: Boolean, key: String?, refresh: Boolean) {
    // trim strips surrounding spaces from a key, and a null key stays null.
    _documents.value = DocumentListRequest(byKey, key?.trim(), refresh)
  }

  private class DocumentListRequest(val byKey: Boolean, val key: String?, refresh: Boolean) :
    BooleanHolder(refresh)
}
