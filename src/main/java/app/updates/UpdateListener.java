package app.updates;

/**
 * What InjectionTarget.injectUpdateListener hands a screen; no caller uses a member of it, so it only
 * names the collaborator.
 */
public interface UpdateListener {
}
