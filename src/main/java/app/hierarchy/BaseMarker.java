package app.hierarchy;

/**
 * Adds no members of its own beyond what it extends from ActionRouter.
 */
public interface BaseMarker extends ActionRouter {
}
