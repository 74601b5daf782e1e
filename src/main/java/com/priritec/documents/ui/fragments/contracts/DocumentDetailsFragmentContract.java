/*
 * Declares the members a document details view model implements: raw LiveData for the document,
 * its update events and attachment opening, plus methods that take two repositories, report a seen
 * document and retry a document or attachment load by id.
 */
package com.priritec.documents.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.documents2.DocumentRepository;
import app.repository3.GradeRepository;
import uk.co.pelrevan.android.db.entities.Document;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it DocumentDetailsFragmentContract.ViewModel.
 */
@Keep
public interface DocumentDetailsFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        void initializeRepositories(DocumentRepository repository, GradeRepository gradeRepository);

        /**
         * Raw LiveData, so the value type is set by the implementing class and observers cast what
         * they receive.
         */
        LiveData getDocument();

        LiveData getDocumentUpdateEvent();

        void updateSeenStatusIfNeeded(Document document);

        void retry(long documentId, boolean showProgress);

        void retryAttachment(long attachmentId, String fileName, boolean showProgress);

        LiveData getAttachmentOpenEvent();
    }
}
