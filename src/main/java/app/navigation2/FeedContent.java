package app.navigation2;

/**
 * What a screen's body shows besides its own content; FeedPlaceholder is the empty one.
 */
public interface FeedContent {
}
