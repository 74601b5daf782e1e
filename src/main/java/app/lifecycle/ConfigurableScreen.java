package app.lifecycle;

import android.content.res.Configuration;

import androidx.lifecycle.LifecycleOwner;

/**
 * Screen hooks, including handling of configuration changes.
 */
public interface ConfigurableScreen extends LifecycleOwner {

    /**
     * @param newConfiguration The updated configuration.
     */
    void applyConfiguration(Configuration newConfiguration);

    /**
     * Paired with onHide for when the screen is shown and hidden.
     */
    void onShow();

    void onHide();
}
