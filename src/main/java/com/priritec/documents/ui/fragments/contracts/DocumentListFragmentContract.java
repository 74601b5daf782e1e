/*
 * Declares the members a document list view model implements: a repository setter, the documents
 * as raw LiveData, and a retry that takes a progress flag, a query string and a force flag.
 */
package com.priritec.documents.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.documents2.DocumentRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it DocumentListFragmentContract.ViewModel.
 */
@Keep
public interface DocumentListFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        void initializeRepositories(DocumentRepository repository);

        LiveData getDocuments();

        void retry(boolean showProgress, String query, boolean force);
    }
}
