package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.allevik.ParentDashboardItem;
import app.repository3.RepositoryResult;
import java.util.List;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.ToDoItemRepository;
import app.repository3.ProfileRepository;

/**
 * Contract of the screen's view model: the code names it ParentDashboardFragmentContract.ViewModel. The file
 * ParentDashboardFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface ParentDashboardFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        void retry(boolean forceRefresh);

        /**
         * Supply both repositories before calling retry.
         */
        void initializeRepositories(ProfileRepository profileRepository, ToDoItemRepository todosRepository);

        /**
         * The data set can be replaced from outside; callers observing an earlier instance do not see
         * the new one.
         */
        void setDataSet(LiveData<RepositoryResult<List<ParentDashboardItem>>> dataSet);

        LiveData<RepositoryResult<List<ParentDashboardItem>>> getDataSet();
    }
}
