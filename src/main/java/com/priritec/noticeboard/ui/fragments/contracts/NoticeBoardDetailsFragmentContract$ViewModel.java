/*
 * Contract for a view model exposing observable announcement and attachment data. It gets its
 * repositories through one initializer and reloads a single announcement or its attachments on
 * demand.
 */
package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.GradeRepository;
import app.repository2.SessionLoader;

@Keep
public interface NoticeBoardDetailsFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getAnnouncementEvent();

    void initializeRepositories(SessionLoader sessionLoader, GradeRepository schoolsRepository);

    LiveData getAttachments();

    void retry(long id, boolean force);

    /**
     * The announcement id is a String here, while retry takes a long id.
     */
    void retryAttachments(String announcementId, List<Long> ids, boolean force);
}
