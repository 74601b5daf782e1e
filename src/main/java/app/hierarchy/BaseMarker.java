package app.hierarchy;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Adds no members of its own beyond what it extends from KMappedMarker.
 */
public interface BaseMarker extends KMappedMarker {
}
