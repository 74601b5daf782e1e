/*
 * Exposes one announcement event and a list of attachments to a details screen as LiveData, each
 * driven by its own trigger. retry puts a ValueFlagHolder into a StateFlow, and transformLatest
 * turns it into a repository flow. retryAttachments posts an AttachmentsQuery, and switchMap maps
 * it to a repository LiveData. initializeRepositories must run before either trigger, because both
 * repositories are lateinit and every load reads them. Nothing loads until a trigger sets a value.
 */
package com.priritec.noticeboard.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import android.AppEnvironment
import app.holder.BooleanHolder
import app.holder.ValueFlagHolder
import app.repository2.SessionLoader
import app.repository3.GradeRepository
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.Attachment
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardDetailsFragmentContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
internal class DefaultNoticeBoardDetailsFragmentViewModel (app: AppEnvironment):
        BaseFragmentViewModel(app), NoticeBoardDetailsFragmentContract.ViewModel {

        /**
         * Set only in initializeRepositories; a load triggered before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var announcementEventsRepository: SessionLoader
        private lateinit var attachmentsRepository: GradeRepository

        override var dataAccessId: Long = 0L

        // [announcement events] data
        private val _announcementEvent = MutableStateFlow<ValueFlagHolder?>(null)
        /**
         * filterNotNull drops the initial null, so the first load waits for retry. transformLatest
         * cancels a load still in flight when a newer holder arrives. The cast of value to Long
         * expects retry to have stored a Long id.
         */
        @Suppress("UNCHECKED_CAST")
        private val announcementEvent = _announcementEvent.filterNotNull()
                .transformLatest { emitAll(loadAnnouncementEvent(it.value as Long, it.isFlag)) }
                .asLiveData() as LiveData<RepositoryResult<AnnouncementEvent>>

        override fun getAnnouncementEvent() = announcementEvent

        // [attachments] data
        private val _attachments = MutableLiveData<AttachmentsQuery>()
        /**
         * switchMap forwards only the LiveData built for the newest query and stops observing the
         * one before it.
         */
        @Suppress("UNCHECKED_CAST")
        private val attachments = _attachments.switchMap { loadAttachments(it.getAttachmentType(), it.getAttachmentIds(), it.flag) } as LiveData<RepositoryResult<List<Attachment>>>

        override fun getAttachments() = attachments

        private fun loadAnnouncementEvent(
                announcementEventId: Long,
                flag: Boolean
        ) = requestRepositoryFlow("announcement_events_repository_load") {
                // The request data that requestRepositoryFlow supplies as it is passed on
                // unchanged, with sync fixed to false.
                announcementEventsRepository.loadSession(
                        requestData = it,
                        sync = false,
                        announcementEventsId = announcementEventId,
                        flag = flag
                )
        }

        private fun loadAttachments(
                attachmentType: String,
                attachmentIds: List<Long>,
                flag: Boolean
        ) = requestRepositoryLiveData<Any?>("attachments_repository_load") {
                // Unpacks dataAccessId, user, account and server from the supplied request data
                // and passes them positionally, with the fixed false placed before the attachment
                // arguments.
                attachmentsRepository.saveGrades(it.dataAccessId, it.user, it.account, it.server, false, attachmentType, attachmentIds, flag) as LiveData<Any?>
        }

        override fun initializeRepositories(
                announcementEventsRepository: SessionLoader,
                attachmentsRepository: GradeRepository
        ) {
                this.announcementEventsRepository = announcementEventsRepository
                this.attachmentsRepository = attachmentsRepository
        }

        override fun retry(announcementEventId: Long, flag: Boolean) {
                // Replacing the holder restarts the event stream for the new id and flag.
                _announcementEvent.value = ValueFlagHolder(announcementEventId, flag)
        }

        override fun retryAttachments(
                attachmentType: String,
                attachmentIds: List<Long>,
                flag: Boolean
        ){
                // setValue must run on the main thread, so retryAttachments must be called from
                // it.
                _attachments.value = AttachmentsQuery(attachmentType, attachmentIds, flag)
        }

        /**
         * Bundles the three attachment arguments into one value so a single switchMap trigger
         * carries them all; the flag is kept by BooleanHolder and read back as flag.
         */
        private class AttachmentsQuery(
                private val attachmentType: String,
                private val attachmentIds: List<Long>,
                flag: Boolean
        ): BooleanHolder(flag) {
                fun getAttachmentType() = attachmentType
                fun getAttachmentIds() = attachmentIds
        }
}
