package app.widget;

/**
 * The home widget manager (AppComponents): the signed-in user whose data the widgets show, and a
 * refresh of every placed widget.
 */
public interface OfflineStore {
    void refreshWidgets();

    void setUserId(String userId);

    String getUserId();
}
