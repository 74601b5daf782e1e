/*
 * A destination info that always reports itself collapsed and always takes ColorRes2's default
 * color as its icon resource.
 */
package app.navigation2;

import app.navigation4.ColorRes2;

public final class ThreadFeedItem extends DefaultDestinationInfo {
    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public Integer getIconResId() {
        return ColorRes2.defaultColor;
    }
}
