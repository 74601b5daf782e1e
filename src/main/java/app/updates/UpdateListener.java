package app.updates;

/**
 * What an injection target is handed to have its background updates (the sync jobs) scheduled:
 * the app's scheduling.AppSchedulingManager. The targets keep it or ignore it; they call none of
 * its members through this type.
 */
public interface UpdateListener {
}
