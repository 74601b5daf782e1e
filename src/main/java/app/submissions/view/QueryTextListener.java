/*
 * Presenter contract, extending SessionState, that attachView links to a FragmentHost and
 * bindViewModel links to a WorksetDetailsContentFragmentContract.ViewModel.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.User;

public interface QueryTextListener extends SessionState {
    /**
     * Overloaded with setId(long): a primitive argument picks that overload without boxing, so
     * this one is reached only with a Long or null.
     */
    void setId(Long id);

    long getTodoId();

    boolean isCompleted();

    void setProgress(int progress, boolean animate);

    void setId(long id);

    boolean isLoading();

    void setLoading(boolean loading);

    int getPosition();

    Long getId();

    void bindViewModel(WorksetDetailsContentFragmentContract.ViewModel viewModel);

    String getTitle();

    void setVisible(boolean visible);

    void setTitle(String title);

    void attachView(FragmentHost fragmentHost);

    void setUser(User user);
}
