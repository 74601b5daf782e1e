package app.noticeboard.ui;

import app.announcements.model.AnnouncementItem;
import app.base.ContentViewProvider;

/**
 *
 * View for displaying details of a notice.
 *
 */

public interface NoticeDetailsView extends ContentViewProvider {

    /**
     * Fills the view with the fields of one announcement.
     */
    public void bindItem(final AnnouncementItem item);

    /**
     * Shows a text message to the user.
     */
    public void showMessage(final String message);

}
