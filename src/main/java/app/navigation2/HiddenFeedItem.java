/*
 * A destination info that always reports itself collapsed and keeps the inherited icon resource.
 */
package app.navigation2;

public final class HiddenFeedItem extends DefaultDestinationInfo {
    @Override
    public boolean isExpanded() {
        return false;
    }
}
