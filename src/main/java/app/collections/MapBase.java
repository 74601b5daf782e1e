/*
 * Declares no members; it only extends MenuExpandAdapter as a package-private class.
 */
package app.collections;

abstract class MapBase extends MenuExpandAdapter {
}
