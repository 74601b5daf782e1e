package state;

import android.os.Bundle;

/**
 * The web screen's settings (UrlState): the address it shows, the attributes it expects back from
 * the page, the website they must come from, and its flags (self-signed certificates allowed,
 * JavaScript enabled, browser mode). Only the address is kept in the saved state.
 */
public interface UrlStateApi {

    String getUrl();

    void setUrl(String url);

    Bundle getArguments();

    void setArguments(Bundle arguments);

    String getTitle();

    void setTitle(String title);

    boolean isActive();

    void setActive(boolean active);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isFinished();

    void setFinished(boolean finished);

    void saveState(Bundle outState);

    void restoreState(Bundle bundle);
}
