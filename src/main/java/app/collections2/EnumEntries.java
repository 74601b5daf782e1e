package app.collections2;

import java.util.List;

import markers.KMappedMarker;

/**
 * A List of enum constants that also carries the KMappedMarker type.
 */
public interface EnumEntries extends List, KMappedMarker {
}
