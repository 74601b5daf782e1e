/*
 * Combines the raw List interface with Kotlin's mapped-collection marker and adds no members.
 */
package app.collections2;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface EnumEntries extends List, KMappedMarker {
}
