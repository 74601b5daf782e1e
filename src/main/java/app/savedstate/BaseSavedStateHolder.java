package app.savedstate;

/**
 * Base class for state holders that can be saved or restored.
 */
public abstract class BaseSavedStateHolder implements SavedStateLifecycle {
    /**
     * Starts true, so a new holder counts as restorable.
     */
    private boolean restorable = true;
}
