package app.hierarchy;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * The nested GroupMarkerBase also extends KMappedMarker but stands apart from GroupMarker.
 */
public interface GroupMarker extends KMappedMarker {
    public interface GroupMarkerBase extends KMappedMarker {
    }
}
