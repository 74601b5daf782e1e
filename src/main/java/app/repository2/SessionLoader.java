package app.repository2;

import gu.g_2;

import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

public interface SessionLoader {
    /**
     * Loads one session by id; the boolean set and refresh flags are passed through unchanged.
     */
    g_2 loadSession(UserRequestData sessionModel, boolean set, long id, boolean refresh);

    /**
     * Paged form of loadSession; end is a boxed Long, so callers may pass null for it.
     */
    g_2 loadPagedSession(UserRequestData sessionModel, boolean set, long offset, long start, Long end, boolean refresh);
}
