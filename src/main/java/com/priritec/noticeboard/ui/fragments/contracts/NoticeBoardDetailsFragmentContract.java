package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.db.entities.AnnouncementEvent;
import app.repository3.RepositoryResult;
import java.util.List;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.GradeRepository;
import app.repository2.SessionLoader;

/**
 * Contract of the screen's view model: the code names it NoticeBoardDetailsFragmentContract.ViewModel. The file
 * NoticeBoardDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface NoticeBoardDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData<RepositoryResult<AnnouncementEvent>> getAnnouncementEvent();

        /**
         * Repositories are passed in after construction, so this must run before retry or any observed
         * data loads.
         */
        void initializeRepositories(SessionLoader sessionLoader, GradeRepository schoolsRepository);

        LiveData<RepositoryResult<List<Attachment>>> getAttachments();

        void retry(long id, boolean force);

        /**
         * The announcement id is a String here while retry takes a long id.
         */
        void retryAttachments(String announcementId, List<Long> ids, boolean force);
    }
}
