package app.savedstate;

import android.os.Bundle;

/**
 * State that can be saved to and restored from a Bundle.
 */
public interface SavedStateLifecycle {
    void restoreState(Bundle savedState);
    void saveState(Bundle outState);
    /**
     * Releases whatever the holder keeps once its state is no longer needed.
     */
    void release();
}
