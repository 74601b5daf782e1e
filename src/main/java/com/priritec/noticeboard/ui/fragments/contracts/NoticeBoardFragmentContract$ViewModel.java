/*
 * Contract for a view model exposing announcement events, set up with a SessionLoader and reloaded
 * for a start and end date range.
 */
package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository2.SessionLoader;

@Keep
public interface NoticeBoardFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getAnnouncementEvents();

    void initializeRepositories(SessionLoader sessionLoader);

    /**
     * pageStart is a boxed Long, so callers may pass null.
     */
    void retry(long startDate, long endDate, Long pageStart, boolean hasChanged);
}
