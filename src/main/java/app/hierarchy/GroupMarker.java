package app.hierarchy;

/**
 * The nested GroupMarkerBase also extends ActionRouter but stands apart from GroupMarker.
 */
public interface GroupMarker extends ActionRouter {
    public interface GroupMarkerBase extends ActionRouter {
    }
}
