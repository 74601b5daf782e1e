/*
 * A FeedContent implementation with no state and no members of its own.
 */
package app.navigation2;

public final class FeedPlaceholder implements FeedContent {
    public FeedPlaceholder() {
        super();
    }
}
