package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.db.entities.AnnouncementEvent;
import app.repository3.RepositoryResult;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository2.SessionLoader;

/**
 * Contract of the screen's view model: the code names it NoticeBoardFragmentContract.ViewModel. The file
 * NoticeBoardFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface NoticeBoardFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData<RepositoryResult<java.util.List<AnnouncementEvent>>> getAnnouncementEvents();

        void initializeRepositories(SessionLoader sessionLoader);

        /**
         * pageStart is a boxed Long, so callers may pass null as well as a number.
         */
        void retry(long startDate, long endDate, Long pageStart, boolean hasChanged);
    }
}
