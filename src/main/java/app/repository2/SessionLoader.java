package app.repository2;

import kotlinx.coroutines.flow.Flow;

import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

public interface SessionLoader {
    /**
     * Loads one session by id; the boolean set and refresh flags are passed through unchanged.
     */
    Flow loadSession(UserRequestData sessionModel, boolean set, long id, boolean refresh);

    /**
     * Paged form of loadSession; end is a boxed Long, so callers may pass null for it.
     */
    Flow loadPagedSession(UserRequestData sessionModel, boolean set, long offset, long start, Long end, boolean refresh);
}
