/*
 * Empty subinterface of ExtendedMarker, a sibling of ProfileMarker, adding no members of its own.
 */
package app.hierarchy;

public interface ListMarker extends ExtendedMarker {
}
