package app.hierarchy;

/**
 * Empty subinterface of ExtendedMarker, a sibling of ListMarker, adding no members of its own.
 */
public interface ProfileMarker extends ExtendedMarker {
}
