/*
 * Gives the workset screen its teacher parts: a view model fed by an assignment repository, the
 * homework list view, the assignments menu, and the user settings stored in the screen model. The
 * screen builds the view model and view through requireViewModel and requireAppView, then calls
 * setupScreenModel to set the role, school and data access id. With no fields, the strategy writes
 * an empty parcel and its creator makes a new instance.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.assignment.detail.HomeworkListFragment;
import app.repository3.AssignmentRepository2;
import app.screen.WorksetSubmissionView;
import app.submissions.view.EmptyStateHolder;
import app.submissions.view.SubmissionsScreenModel;

import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract;
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetFragmentViewModel;

import java.util.List;

import uk.co.pelrevan.android.R;
import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.models.TutorialItem;
import uk.co.pelrevan.android.models.UserType;

/**
 * Workset screen of a teacher: the homework list of the teacher's classes.
 */
public class TeacherDashboardStrategy implements WorksetFragmentStrategy {

    public TeacherDashboardStrategy() {
    }

    @Override
    public WorksetFragmentContract.ViewModel requireViewModel(WorksetSubmissionView fragment,
                                                              AppEnvironment fragmentViewModelFactory,
                                                              ViewModelProvider owner) {
        // Looking up by class alone gives the one view model of this type held by the owner's
        // store, so every call on the same owner returns the same instance.
        DefaultWorksetFragmentViewModel viewModel = owner.get(DefaultWorksetFragmentViewModel.class);
        // Each call creates a fresh assignment repository and hands it to that instance; this
        // repository is what makes the list show assignments rather than to-do items.
        viewModel.initializeRepositories(new AssignmentRepository2(fragmentViewModelFactory));
        return viewModel;
    }

    @Override
    public EmptyStateHolder requireAppView(WorksetSubmissionView fragment, LayoutInflater inflater,
                                           ViewGroup container) {
        return new HomeworkListFragment(fragment, inflater, container);
    }

    @Override
    public void createMenu(WorksetSubmissionView fragment, Menu menu, MenuInflater inflater) {
        // The assignments menu is what sets this screen's options apart from the to-do strategies,
        // which inflate the to-do menu.
        inflater.inflate(R.menu.workset_assignments, menu);
    }

    /**
     * The list is loaded for the data access id of the launch arguments, or for the signed-in user
     * when none was given; setting it starts the load.
     */
    @Override
    public void setupScreenModel(WorksetSubmissionView fragment, TokenData tokenData) {
        SubmissionsScreenModel model = fragment.getEventsRepository();
        if (tokenData != null) {
            // Set true only when the token's user type matches the parent code, letter case aside;
            // a null token leaves both the flag and the school id as they were.
            model.setParent(UserType.PARENT.getCode().equalsIgnoreCase(tokenData.getUserType()));
            model.setSchoolId(tokenData.getSchoolId());
        }
        long dataAccessId = model.getDataAccessId();
        // An id of 0 means none was given; a nonzero id wins over the token, so model id 0 with
        // token user 15 gives 15, while model id 3 stays 3.
        if (dataAccessId == 0L && tokenData != null) {
            dataAccessId = tokenData.getUserId();
        }
        // When there is no token and no id, 0 is what gets set.
        model.setDataAccessId(dataAccessId);
    }

    /**
     * The list view sets up its own panels and buttons when it is bound.
     */
    @Override
    public void initUi(WorksetSubmissionView fragment) {
    }

    @Override
    public List<TutorialItem> getTutorialItems(WorksetSubmissionView fragment) {
        // No tutorial is shown; the empty list is immutable.
        return java.util.Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No state exists, so nothing is written, and createFromParcel reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds the strategy when it is read from a Bundle or Intent parcel.
     */
    public static final Parcelable.Creator<TeacherDashboardStrategy> CREATOR = new Parcelable.Creator<TeacherDashboardStrategy>() {
        @Override
        public TeacherDashboardStrategy createFromParcel(Parcel source) {
            return new TeacherDashboardStrategy();
        }

        @Override
        public TeacherDashboardStrategy[] newArray(int size) {
            return new TeacherDashboardStrategy[size];
        }
    };
}
