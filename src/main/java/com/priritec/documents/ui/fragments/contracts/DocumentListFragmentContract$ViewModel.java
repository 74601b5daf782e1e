package com.priritec.documents.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import app.documents2.DocumentRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface DocumentListFragmentContract$ViewModel extends FragmentViewModel {
    /**
     * Supply the repository before retry is called.
     */
    void initializeRepositories(DocumentRepository repository);

    LiveData getDocuments();

    /**
     * query filters the list; force reloads even when matching results are already cached.
     */
    void retry(boolean showProgress, String query, boolean force);
}
