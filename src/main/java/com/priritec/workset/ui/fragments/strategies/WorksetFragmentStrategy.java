/*
 * Declares a Parcelable strategy that shapes a WorksetSubmissionView. It supplies the contract
 * view model from an AppEnvironment factory and ViewModelProvider, and an EmptyStateHolder view
 * from an inflater and container.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.screen.WorksetSubmissionView;
import app.submissions.view.EmptyStateHolder;

import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract;

import java.util.List;

import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.models.TutorialItem;

public interface WorksetFragmentStrategy extends Parcelable {
    WorksetFragmentContract.ViewModel requireViewModel(WorksetSubmissionView fragment,
                                                       AppEnvironment fragmentViewModelFactory,
                                                       ViewModelProvider owner);

    EmptyStateHolder requireAppView(WorksetSubmissionView fragment,
                                    LayoutInflater inflater,
                                    ViewGroup container);

    /**
     * Fills the given Menu through the MenuInflater for this fragment.
     */
    void createMenu(WorksetSubmissionView fragment, Menu menu, MenuInflater inflater);
    /**
     * Receives the TokenData the fragment's screen model is set up from.
     */
    void setupScreenModel(WorksetSubmissionView fragment, TokenData tokenData);
    /**
     * Sets up the fragment's UI, and each implementation decides what that covers.
     */
    void initUi(WorksetSubmissionView fragment);
    /**
     * Returns the tutorial items to show for this fragment. The interface does not say whether the
     * list may be empty or null.
     */
    List<TutorialItem> getTutorialItems(WorksetSubmissionView fragment);
}
