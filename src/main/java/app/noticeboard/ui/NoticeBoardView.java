/*
 * Declares what a notice board view must render: a list from an AnnouncementsState, notices in a
 * DisplayMode and a text message, on top of what ContentViewProvider requires.
 */
package app.noticeboard.ui;

import app.announcements.model.AnnouncementsState;
import app.announcements.model.DisplayMode;
import app.base.ContentViewProvider;

/**
 *
 * View for the notice board.
 *
 */

public interface NoticeBoardView extends ContentViewProvider {

    public void showList(final AnnouncementsState announcementsState);

    public void showNotices(final DisplayMode displayMode);

    public void showMessage(final String message);

}
