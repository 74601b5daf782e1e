/*
 * Declares no members and only inherits from MapsExtensions under a package-private name.
 */
package app.collections;

abstract class CollectionsBase extends MapsExtensions {
}
