/*
 * Exposes a version number and a FeedUpdateMode; SizedFeedItem builds on this interface.
 */
package app.navigation2

interface UpdatableItem {

    val version: Int
    val updateMode: FeedUpdateMode

}
