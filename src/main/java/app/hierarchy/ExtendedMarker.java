/*
 * Subinterface of BaseMarker that adds no members; ListMarker and ProfileMarker both extend it.
 */
package app.hierarchy;

public interface ExtendedMarker extends BaseMarker {
}
